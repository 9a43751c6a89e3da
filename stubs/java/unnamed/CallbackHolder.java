package unnamed;

/** Stand-in for Compose's Modifier, under the name the shrunk build gave it. */
public interface CallbackHolder {
    /** Folds the modifier's elements, first to last, into initial. */
    Object foldIn(Function2 operation, Object initial);

    boolean all(Transform predicate);

    CallbackHolder then(CallbackHolder other);
}
