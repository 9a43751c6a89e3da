/*
 * Tests PrivateNetworks on Ipv4Network values that the helpers below build from "a.b.c.d/len"
 * text. It covers which networks count as private, and how split-tunnel routes are merged from
 * configured routes, DNS servers and extra host addresses. It also covers when a built-in DNS
 * address is chosen and which inputs throw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

public class PrivateNetworksTest {
    static Inet4Address ip(String text) throws Exception {
        return (Inet4Address) InetAddress.getByName(text);
    }

    static Ipv4Network net(String text) throws Exception {
        String[] parts = text.split("/");
        // The constructor takes the prefix length first, then the address.
        return new Ipv4Network(Integer.parseInt(parts[1]), ip(parts[0]));
    }

    @Test
    public void privateRangesNeedTheirMinimumPrefix() throws Exception {
        assertTrue(PrivateNetworks.isPrivate(net("10.1.0.0/16")));
        assertFalse(PrivateNetworks.isPrivate(net("10.0.0.0/7")));
        assertTrue(PrivateNetworks.isPrivate(net("172.16.0.0/12")));
        assertFalse(PrivateNetworks.isPrivate(net("172.16.0.0/11")));
        assertFalse(PrivateNetworks.isPrivate(net("172.32.0.0/16")));
        assertFalse(PrivateNetworks.isPrivate(net("192.169.0.0/16")));
        assertFalse(PrivateNetworks.isPrivate(net("8.8.8.8/32")));
    }

    @Test
    public void splitTunnelRoutesDropCoveredNetworksAndAddDnsServers() throws Exception {
        SplitTunnelConfig config = new SplitTunnelConfig(
                new ArrayList(Arrays.asList(net("10.8.1.0/24"), net("10.8.0.0/16"), net("192.168.5.0/24"))),
                new ArrayList(Arrays.asList(ip("10.8.0.53"), ip("172.20.0.1"))));
        List routes = PrivateNetworks.computeSplitTunnelRoutes(config, new LinkedHashSet(Arrays.asList(ip("192.168.5.7"), ip("10.9.9.9"))));
        assertEquals(Arrays.asList(net("10.8.0.0/16"), net("10.9.9.9/32"), net("172.20.0.1/32"), net("192.168.5.0/24")), routes);

        SplitTunnelConfig publicRoute = new SplitTunnelConfig(new ArrayList(Arrays.asList(net("8.8.0.0/16"))), new ArrayList());
        assertThrows(IllegalArgumentException.class, () -> PrivateNetworks.computeSplitTunnelRoutes(publicRoute, new LinkedHashSet()));
        assertThrows(InvalidAddressException.class, () -> PrivateNetworks.toPrivateNetworks(new ArrayList(Arrays.asList(ip("1.1.1.1")))));
        assertThrows(InvalidAddressException.class, () -> PrivateNetworks.toPrivateNetworks(new ArrayList(Arrays.asList(InetAddress.getByName("::1")))));
    }

    @Test
    public void builtInDnsIsOnlyChosenWhenNoneIsConfiguredAndItIsOutsideTheRoutes() throws Exception {
        SplitTunnelConfig noDns = new SplitTunnelConfig(new ArrayList(), new ArrayList());
        assertEquals(ip("172.31.255.53"), PrivateNetworks.selectDnsServer(noDns, Arrays.asList(net("10.0.0.0/8")), true, "192.168.255.53"));
        assertEquals(ip("10.255.255.53"), PrivateNetworks.selectDnsServer(noDns, Arrays.asList(net("192.168.0.0/16")), true, null));
        // With the flag false, no built-in server is chosen.
        assertNull(PrivateNetworks.selectDnsServer(noDns, Arrays.asList(net("10.0.0.0/8")), false, null));
        assertThrows(IllegalArgumentException.class, () -> PrivateNetworks.selectDnsServer(noDns, Arrays.asList(net("10.8.0.1/24")), true, null));
        SplitTunnelConfig withDns = new SplitTunnelConfig(new ArrayList(), new ArrayList(Arrays.asList(ip("10.0.0.53"))));
        // A configured DNS server means no built-in one is returned, even with the flag true.
        assertNull(PrivateNetworks.selectDnsServer(withDns, Arrays.asList(), true, null));
    }
}
