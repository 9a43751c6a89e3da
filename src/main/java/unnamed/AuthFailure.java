/*
 * A stateless singleton; with the constructor private, INSTANCE is the only value.
 */
package unnamed;

/** A connection whose credentials were rejected. */
public final class AuthFailure {
    public static final AuthFailure INSTANCE = new AuthFailure();

    private AuthFailure() {}
}
