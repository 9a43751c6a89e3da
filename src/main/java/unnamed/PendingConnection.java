/*
 * Holds one pending request as immutable fields. The credentials and the config array are kept as
 * given and are not copied, so the caller must not change the array afterwards.
 */
package unnamed;

/** A connect request waiting for the VPN consent: the session id, credentials and profile. */
public final class PendingConnection {
    public final long id;
    public final String login;
    public final String secret;
    public final String accountId;
    public final boolean persist;
    public final boolean blank;
    public final byte[] config;

    public PendingConnection(long id, String login, String secret, String accountId, boolean persist, boolean blank, byte[] config) {
        this.id = id;
        this.login = login;
        this.secret = secret;
        this.accountId = accountId;
        this.persist = persist;
        this.blank = blank;
        this.config = config;
    }
}
