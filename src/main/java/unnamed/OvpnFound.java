/*
 * Holds the array as given, without copying it.
 */
package unnamed;

/** The stored .ovpn of a profile. */
public final class OvpnFound extends OvpnResult {
    public final byte[] content;

    public OvpnFound(byte[] content) {
        this.content = content;
    }
}
