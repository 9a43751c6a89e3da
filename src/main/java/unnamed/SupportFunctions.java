/*
 * Static wrapper that hands the address-to-number conversion to PrivateNetworks.toLong.
 */
package unnamed;

import java.net.Inet4Address;

/** Bit form of an IPv4 address. */
public final class SupportFunctions {
    private SupportFunctions() {}

    /** The address as an unsigned 32-bit number. */
    public static long toBits(Inet4Address address) {
        return PrivateNetworks.toLong(address);
    }
}
