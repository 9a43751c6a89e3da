/*
 * Plain pair of raw lists stored exactly as passed, so the caller and this object share the same
 * list instances.
 */
package unnamed;

import java.util.ArrayList;

/** What a profile routes through the tunnel: its IPv4 networks and its DNS servers. */
public final class SplitTunnelConfig {
    public final ArrayList routes;
    public final ArrayList dnsServers;

    public SplitTunnelConfig(ArrayList routes, ArrayList dnsServers) {
        this.routes = routes;
        this.dnsServers = dnsServers;
    }
}
