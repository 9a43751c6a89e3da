/*
 * Holds both lists as given. NativeProfile reads only matches and casts each element to
 * DnsMapping.
 */
package unnamed;

import java.util.List;

/** A set of host mappings: every stored entry, and the enabled ones with a valid IPv4 address as DnsMappings. */
public final class RouteResult {
    public final List entries;
    public final List matches;

    public RouteResult(List entries, List matches) {
        this.entries = entries;
        this.matches = matches;
    }
}
