package unnamed;

/** What reading a profile's stored .ovpn gives: OvpnFound, OvpnMissing or OvpnError. */
public abstract class OvpnResult {
}
