/*
 * Immutable pair of a descriptor and an address. The no-argument constructor gives the empty
 * value: fd -1 and a null DNS address.
 */
package unnamed;

import java.net.Inet4Address;

/** A TUN handed to the native engine: its descriptor (-1 for none) and the DNS address it uses. */
public final class TunDescriptor {
    public final int fd;
    public final Inet4Address dnsAddress;

    public TunDescriptor() {
        this(-1, null);
    }

    public TunDescriptor(int fd, Inet4Address dnsAddress) {
        this.fd = fd;
        this.dnsAddress = dnsAddress;
    }
}
