/*
 * Immutable snapshot of the session form: every change builds a new instance, either through the
 * full constructor or through copy. The three-argument constructor starts a blank form that
 * carries at most an error and a message. copy derives the next snapshot by replacing only the
 * credential fields and the busy flag. equals and hashCode cover all nine fields, so two snapshots
 * with the same values compare equal.
 */
package unnamed;

import java.util.Objects;

/**
 * The session form: an error and its message, the credentials, whether they are saved, the
 * profile's stored file (its key material) and id, and whether a connect is being prepared. The
 * int arguments are Kotlin default masks: a set bit keeps the default (constructor) or the copied
 * field (copy).
 */
public final class SessionState {
    public final SessionError error;
    public final String message;
    public final String login;
    public final String secret;
    public final boolean persist;
    public final SaveStatus credentialMode;
    public final OvpnFound keyMaterial;
    public final String profileId;
    public final boolean busy;

    public SessionState(SessionError error, String message, String login, String secret, boolean persist,
                        SaveStatus credentialMode, OvpnFound keyMaterial, String profileId, boolean busy) {
        this.error = error;
        this.message = message;
        this.login = login;
        this.secret = secret;
        this.persist = persist;
        this.credentialMode = credentialMode;
        this.keyMaterial = keyMaterial;
        this.profileId = profileId;
        this.busy = busy;
    }

    public SessionState(SessionError error, String message, int defaults) {
        // Every other field starts blank: empty login and secret, no persist, SaveStatus.None, no
        // key material or profile id, and not busy. Example: defaults 2 keeps error and nulls
        // message, and defaults 3 nulls both.
        this((defaults & 1) == 0 ? error : null, (defaults & 2) == 0 ? message : null, "", "", false, SaveStatus.None, null, null, false);
    }

    /** Replaces the credentials, their save flag and status, and the busy flag, where the mask bit is clear. */
    public static SessionState copy(SessionState state, Object login, Object secret, boolean persist, Object credentialMode, boolean busy, int defaults) {
        // Only bits 4, 8, 16, 32 and 256 are read, so error, message, keyMaterial and profileId
        // always come from state. Example: defaults 60 (4+8+16+32) keeps the credentials and
        // status and takes only the new busy flag. A cast throws ClassCastException when a clear
        // bit's argument has the wrong type, while null passes.
        return new SessionState(state.error, state.message,
                (defaults & 4) == 0 ? (String) login : state.login,
                (defaults & 8) == 0 ? (String) secret : state.secret,
                (defaults & 16) == 0 ? persist : state.persist,
                (defaults & 32) == 0 ? (SaveStatus) credentialMode : state.credentialMode,
                state.keyMaterial, state.profileId,
                (defaults & 256) == 0 ? busy : state.busy);
    }

    @Override
    public boolean equals(Object other) {
        // The pattern instanceof yields false for null or for another type. credentialMode is
        // compared with ==, by reference, while the other objects use Objects.equals, so a null
        // equals only a null.
        return other instanceof SessionState state && Objects.equals(error, state.error) && Objects.equals(message, state.message)
                && Objects.equals(login, state.login) && Objects.equals(secret, state.secret) && persist == state.persist
                && credentialMode == state.credentialMode && Objects.equals(keyMaterial, state.keyMaterial)
                && Objects.equals(profileId, state.profileId) && busy == state.busy;
    }

    @Override
    public int hashCode() {
        return Objects.hash(error, message, login, secret, persist, credentialMode, keyMaterial, profileId, busy);
    }
}
