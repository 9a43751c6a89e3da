/*
 * Parses dotted IPv4 text and models a network as an address plus a prefix length. Equality is by
 * value, so equal networks can serve as keys or be deduplicated in sets.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/** An IPv4 network: an address and a prefix length. */
public final class Ipv4Network {
    private static final Pattern DOTTED = Pattern.compile("(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])){3}");

    /** A dotted IPv4 literal; anything else throws IllegalArgumentException, and no name is looked up. */
    public static Inet4Address parseAddress(String text) {
        if (!DOTTED.matcher(text).matches()) {
            throw new IllegalArgumentException("Not an IPv4 address: " + text);
        }
        try {
            // Only text that matched the pattern gets here, so getByName parses a literal and the
            // cast to Inet4Address holds.
            return (Inet4Address) InetAddress.getByName(text);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public final int prefixLength;
    public final Inet4Address address;

    public Ipv4Network(int prefixLength, Inet4Address address) {
        this.prefixLength = prefixLength;
        this.address = address;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Ipv4Network network && prefixLength == network.prefixLength && address.equals(network.address);
    }

    @Override
    public int hashCode() {
        return address.hashCode() * 31 + prefixLength;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + "/" + prefixLength;
    }
}
