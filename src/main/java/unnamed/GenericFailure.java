package unnamed;

/** A connection that failed for a reason other than its credentials. */
public final class GenericFailure {
    public static final GenericFailure INSTANCE = new GenericFailure();

    private GenericFailure() {}
}
