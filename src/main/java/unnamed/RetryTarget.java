/*
 * Holds the one callback that a snackbar's retry action runs.
 */
package unnamed;

/** What a snackbar's "Try again" runs. */
public final class RetryTarget {
    public final Runnable callback;

    public RetryTarget(Runnable callback) {
        this.callback = callback;
    }
}
