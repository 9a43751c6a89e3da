package unnamed;

import android.os.SystemClock;

/** The clock of the session registry: milliseconds since boot. */
public final class Defaults implements AwaitAction {
    public static final Defaults DEFAULT = new Defaults();

    private Defaults() {}

    @Override
    public Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}
