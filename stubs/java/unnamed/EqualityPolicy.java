package unnamed;

import java.util.Objects;

/**
 * Stand-in for Compose's structural equality policy of mutable state, under the name the shrunk
 * build gave it: a state set to an equal value is not changed.
 */
public final class EqualityPolicy {
    public static final EqualityPolicy DEFAULT = new EqualityPolicy();

    private EqualityPolicy() {}

    boolean equivalent(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
