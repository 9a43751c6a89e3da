/*
 * Two rejection reasons, told apart by identity like any enum constant.
 */
package unnamed;

/** Why an address can't be a tunnel DNS server. */
public enum AddressError {
    NotIpv4,
    NotPrivateIpv4
}
