/*
 * An unchecked exception that keeps both the refused address and the reason. Its message joins the
 * toString forms of the two, so callers can read either field or show the message.
 */
package unnamed;

import java.net.InetAddress;

/** An address that the split-tunnel rules refuse. */
public final class InvalidAddressException extends IllegalArgumentException {
    public final InetAddress address;
    public final AddressError error;

    public InvalidAddressException(InetAddress address, AddressError error) {
        super("Invalid address " + address + ": " + error);
        this.address = address;
        this.error = error;
    }
}
