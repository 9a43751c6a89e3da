package unnamed;

import java.net.Inet4Address;

/** An IPv4 network: an address and a prefix length. */
public final class Ipv4Network {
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
