/*
 * Holds a pending connect request together with the time after which the registry no longer keeps
 * it waiting.
 */
package unnamed;

/** A connect request waiting in the session registry for the service, until expiresAt. */
public final class SessionEntry {
    public final VpnProfile request;
    public final long expiresAt;

    public SessionEntry(VpnProfile request, long expiresAt) {
        this.request = request;
        this.expiresAt = expiresAt;
    }
}
