/*
 * Resolves a route's stored entries into DNS mappings. Every stored entry is returned for display,
 * but only enabled entries with a valid IPv4 target become DnsMapping values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The host mappings stored in the "mapping_metadata" preferences, one set per Route. */
public final class MappingStorage {
    public final ComponentHolder store;

    public MappingStorage(ComponentHolder store) {
        this.store = store;
    }

    public RouteResult resolve(Route route) {
        List<MappingEntry> entries = store.loadMappings(route);
        ArrayList matches = new ArrayList();
        for (MappingEntry entry : entries) {
            if (entry.enabled) {
                try {
                    matches.add(new DnsMapping(entry.host, Ipv4Network.parseAddress(entry.target)));
                } catch (IllegalArgumentException e) {
                    // An entry whose address is not an IPv4 literal is shown, never used.
                }
            }
        }
        return new RouteResult(entries, matches);
    }
}
