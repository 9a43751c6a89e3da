/*
 * Turns the native engine's route and DNS strings into a ProfileEvaluation holding one
 * SplitTunnelConfig. Each route is split at its first slash into an address and a prefix length,
 * and each DNS entry is parsed as a bare address.
 */
package com.renvoria.dreyvpn.vpn;

import java.util.ArrayList;

import unnamed.Ipv4Network;
import unnamed.ProfileEvaluation;
import unnamed.SplitTunnelConfig;

/**
 * What the native engine read from a profile: its routes as "address/prefix" and its DNS servers.
 * A malformed entry throws IllegalArgumentException.
 */
final class NativeProfileData {
    private final String[] routes;
    private final String[] dnsServers;

    NativeProfileData(String[] routes, String[] dnsServers) {
        this.routes = routes;
        this.dnsServers = dnsServers;
    }

    public ProfileEvaluation toProfileEvaluation() {
        ArrayList networks = new ArrayList(routes.length);
        for (String route : routes) {
            int slash = route.indexOf('/');
            if (slash < 0) {
                throw new IllegalArgumentException("Route without a prefix length: " + route);
            }
            // The Ipv4Network constructor takes the prefix length first and the address second.
            networks.add(new Ipv4Network(Integer.parseInt(route.substring(slash + 1)), Ipv4Network.parseAddress(route.substring(0, slash))));
        }
        ArrayList servers = new ArrayList(dnsServers.length);
        for (String server : dnsServers) {
            servers.add(Ipv4Network.parseAddress(server));
        }
        return new ProfileEvaluation(new SplitTunnelConfig(networks, servers));
    }
}
