/*
 * Illegal-state exception carrying a VpnError, with the error name in its message.
 */
package unnamed;

public final class NativeVpnException extends IllegalStateException {
    public final VpnError error;

    public NativeVpnException(VpnError error) {
        super("Native VPN error: " + error.name());
        this.error = error;
    }
}
