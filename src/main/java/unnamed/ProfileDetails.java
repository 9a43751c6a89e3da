/*
 * Holds the pair as immutable fields, compared by identity only, since no equals is defined.
 */
package unnamed;

/** A username and password saved for a profile. */
public final class ProfileDetails {
    public final String username;
    public final String password;

    public ProfileDetails(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
