/*
 * A singleton: the private constructor leaves INSTANCE as the only value.
 */
package unnamed;

/** No writable profile has this name. */
public final class OvpnMissing extends OvpnResult {
    public static final OvpnMissing INSTANCE = new OvpnMissing();

    private OvpnMissing() {}
}
