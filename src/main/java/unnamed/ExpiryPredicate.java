package unnamed;

import java.util.Map;

/** Kind 2: a session registry entry whose time is up at the given instant. */
public final class ExpiryPredicate {
    public final long now;
    public final int kind;

    public ExpiryPredicate(long now, int kind) {
        this.now = now;
        this.kind = kind;
    }

    public boolean test(Object entry) {
        return ((SessionEntry) ((Map.Entry) entry).getValue()).expiresAt <= now;
    }
}
