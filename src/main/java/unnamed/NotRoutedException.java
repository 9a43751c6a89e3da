/*
 * Carries the refused DNS server and the kind of reason, so a handler can read the address without
 * parsing the message, which is built from the address's text form.
 */
package unnamed;

import java.net.InetAddress;

/** A DNS server of the profile that none of the tunnel's routes covers. */
public final class NotRoutedException extends IllegalStateException {
    public final InetAddress address;
    public final RouteReasonKind code;

    public NotRoutedException(InetAddress address, RouteReasonKind code) {
        super("DNS server " + address.getHostAddress() + " is outside the tunnel's routes");
        this.address = address;
        this.code = code;
    }
}
