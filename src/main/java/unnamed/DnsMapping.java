package unnamed;

import java.net.Inet4Address;

/** A host mapping the native engine answers DNS queries with: a host name and its IPv4 address. */
public final class DnsMapping {
    public final String hostname;
    public final Inet4Address address;

    public DnsMapping(String hostname, Inet4Address address) {
        this.hostname = hostname;
        this.address = address;
    }
}
