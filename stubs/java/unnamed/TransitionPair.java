package unnamed;

/** Stand-in for Kotlin's Pair, under the name the shrunk build gave it. */
public final class TransitionPair {
    public final Object first;
    public final Object second;

    /**
     * Unlike Kotlin's Pair, no equals, hashCode or toString here, so equality is by identity.
     */
    public TransitionPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
