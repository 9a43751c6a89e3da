/*
 * A singleton: the private constructor leaves INSTANCE as the only value to compare against.
 */
package unnamed;

/** The stored .ovpn could not be read. */
public final class OvpnError extends OvpnResult {
    public static final OvpnError INSTANCE = new OvpnError();

    private OvpnError() {}
}
