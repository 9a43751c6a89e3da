package unnamed;

/**
 * Stand-in for Compose's KeyboardActions, under the name the shrunk build gave it: what the
 * keyboard's Done runs (it receives this object as its scope); a set bit 0 of mask leaves none.
 */
public final class KeyboardActionsSpec {
    final Transform onDone;

    public KeyboardActionsSpec(Transform onDone, Object otherActions, int mask) {
        this.onDone = (mask & 1) != 0 ? null : onDone;
    }
}
