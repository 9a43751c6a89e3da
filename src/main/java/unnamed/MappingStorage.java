package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** The host mappings stored in the "mapping_metadata" preferences, one set per Route. */
public final class MappingStorage {
    private static final Pattern IPV4 = Pattern.compile("(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])){3}");
    public final ComponentHolder store;

    public MappingStorage(ComponentHolder store) {
        this.store = store;
    }

    public RouteResult resolve(Route route) {
        List<MappingEntry> entries = store.loadMappings(route);
        ArrayList matches = new ArrayList();
        for (MappingEntry entry : entries) {
            if (entry.enabled && IPV4.matcher(entry.target).matches()) {
                try {
                    matches.add(new DnsMapping(entry.host, (Inet4Address) InetAddress.getByName(entry.target)));
                } catch (UnknownHostException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return new RouteResult(entries, matches);
    }
}
