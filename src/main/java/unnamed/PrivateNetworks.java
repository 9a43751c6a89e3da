/*
 * Validates and combines private IPv4 networks for split tunnelling. computeSplitTunnelRoutes
 * turns configured routes, single destinations and DNS servers into private networks, then drops
 * duplicates and any network covered by an earlier one. selectDnsServer picks a built-in DNS
 * address that lies outside those routes. Addresses are compared as unsigned 32-bit values from
 * toLong, masked by a prefix length. The static initializer fills the built-in server list once.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class PrivateNetworks {
   // Built-in DNS addresses, one inside each private IPv4 range
   public static final ArrayList privateDnsServers;

   /**
    * Only 10/8, 172.16/12 and 192.168/16 pass, and the prefix must be at least 8, 12 or 16
    * respectively, so a network wider than its range fails.
    */
   public static final boolean isPrivate(Ipv4Network network) {
      Inet4Address address = network.address;
      int prefixLength = network.prefixLength;
      byte[] bytes = address.getAddress();
      if (!Helpers.isValidAddress(bytes)) {
         return false;
      }
      int firstOctet = bytes[0] & 0xff;
      if (firstOctet != 10) {
         if (firstOctet != 172) {
            if (firstOctet != 192 || (bytes[1] & 0xff) != 168) {
               return false;
            }
            return prefixLength >= 16;
         }
         // The second octet must be 16 through 31. For 172.20, 20 & 0xf0 is 16 and passes; 172.32
         // gives 32 and fails.
         return (bytes[1] & 0xf0) == 16 && prefixLength >= 12;
      }
      return prefixLength >= 8;
   }

   public static final boolean contains(Ipv4Network network, Ipv4Network other) {
      return (toLong(other.address) & (0xffffffffL & 4294967295L << 32 - network.prefixLength)) == toLong(network.address);
   }

   public static final List computeSplitTunnelRoutes(SplitTunnelConfig config, Set destinations) {
      GrowableList collected = new GrowableList(10);
      ArrayList routes = config.routes;
      int size = routes.size();
      int i = 0;
      while (i < size) {
         Ipv4Network route = (Ipv4Network) routes.get(i);
         i++;
         // Every configured route must be private; otherwise Assertions.fail is called and null is
         // returned.
         if (!isPrivate(route)) {
            Assertions.fail("Split-tunnel routes must be private IPv4 networks");
            return null;
         }
         collected.add(route);
      }

      for (Inet4Address destination : (Set<Inet4Address>) destinations) {
         // Each destination becomes a single-host /32 network.
         Ipv4Network network = new Ipv4Network(32, destination);
         if (isPrivate(network)) {
            collected.add(network);
            continue;
         }
         Assertions.fail("Split-tunnel destinations must be private IPv4 addresses");
         return null;
      }

      // DNS servers are added as /32 networks, and toPrivateNetworks throws
      // InvalidAddressException for any that is not a private IPv4 address.
      collected.addAll(toPrivateNetworks(config.dnsServers));
      GrowableList built = Helpers.build(collected);
      // LinkedHashSet drops duplicates by Ipv4Network equality while keeping first-seen order
      // before sorting.
      List unique = CollectionsExt.toList(new LinkedHashSet<>(built));
      Iterable sorted = CollectionsExt.sortedWith(unique, new SelectorComparator(new KeySelector(11), 0));
      ArrayList merged = new ArrayList<>();
      // Skips every network already covered by one kept before it
      outer:
      for (Ipv4Network candidate : (Iterable<Ipv4Network>) sorted) {
         int mergedSize = merged.size();
         // Containment is tested only against networks already kept, so the sort order decides
         // which of two overlapping networks survives.
         for (int j = 0; j < mergedSize; j++) {
            if (contains((Ipv4Network) merged.get(j), candidate)) {
               continue outer;
            }
         }
         merged.add(candidate);
      }
      return CollectionsExt.sortedWith(merged, new SelectorComparator(new KeySelector(12), 1));
   }

   public static final Inet4Address selectDnsServer(SplitTunnelConfig config, List splitTunnelRoutes, boolean useBuiltInDns, String excludedAddress) {
      // Applies only when built-in DNS is requested and no DNS servers are configured; otherwise
      // the result is null.
      if (useBuiltInDns && config.dnsServers.isEmpty()) {
         ArrayList servers = privateDnsServers;
         int size = servers.size();
         int i = 0;
         candidates:
         while (i < size) {
            Inet4Address candidate = (Inet4Address) servers.get(i);
            i++;
            // Skips a built-in server whose textual address equals excludedAddress.
            if (Helpers.areEqual(candidate.getHostAddress(), excludedAddress)) {
               continue;
            }
            // A server inside one of the split-tunnel routes is not usable
            for (Ipv4Network route : (List<Ipv4Network>) splitTunnelRoutes) {
               // Each route must be canonical, meaning its address equals itself masked by its own
               // prefix. A candidate inside such a route is skipped.
               if ((SupportFunctions.toBits(route.address) & (0xffffffffL & 4294967295L << 32 - route.prefixLength)) == SupportFunctions.toBits(route.address)) {
                  if ((toLong(candidate) & (0xffffffffL & 4294967295L << 32 - route.prefixLength)) == toLong(route.address)) {
                     continue candidates;
                  }
                  continue;
               }
               Assertions.fail("IPv4 route must use its canonical network address");
               return null;
            }
            // The first built-in server outside every route wins, in list order; null is returned
            // if none qualifies.
            return candidate;
         }
      }
      return null;
   }

   public static final ArrayList toPrivateNetworks(ArrayList addresses) {
      ArrayList networks = new ArrayList<>(CollectionUtils.sizeOrDefault(addresses));
      int size = addresses.size();
      int i = 0;
      while (i < size) {
         InetAddress address = (InetAddress) addresses.get(i);
         i++;
         Inet4Address ipv4;
         if (address instanceof Inet4Address) {
            ipv4 = (Inet4Address) address;
         } else {
            ipv4 = null;
         }

         // A non-IPv4 address fails with NotIpv4, and an IPv4 address outside the private ranges
         // fails with NotPrivateIpv4. The first failure stops the conversion.
         if (ipv4 == null) {
            throw new InvalidAddressException(address, AddressError.NotIpv4);
         }

         Ipv4Network network = new Ipv4Network(32, ipv4);
         if (!isPrivate(network)) {
            throw new InvalidAddressException(ipv4, AddressError.NotPrivateIpv4);
         }

         networks.add(network);
      }

      return networks;
   }

   public static final long toLong(Inet4Address address) {
      byte[] bytes = address.getAddress();
      int length = bytes.length;
      long value = 0L;

      for (int i = 0; i < length; ++i) {
         value = value << 8 | bytes[i] & 0xff;
      }

      return value;
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      try {
         // The strings are IP literals, so getByName parses them without a lookup; each result is
         // cast to Inet4Address.
         Iterable hosts = Helpers.listOf(new String[]{"10.255.255.53", "172.31.255.53", "192.168.255.53"});
         ArrayList servers = new ArrayList<>(CollectionUtils.sizeOrDefault(hosts));
         for (String host : (Iterable<String>) hosts) {
            InetAddress resolved = InetAddress.getByName(host);
            servers.add((Inet4Address) resolved);
         }
         privateDnsServers = servers;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
}
