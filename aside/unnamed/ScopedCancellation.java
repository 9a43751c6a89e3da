/*
 * Base for CancellationException subtypes whose fillInStackTrace does not capture the current
 * stack. It installs a shared array chosen by kind instead.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class ScopedCancellation extends CancellationException {
    public final int kind;

    public ScopedCancellation(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // kind 0, kind 1 and any other value each select a different shared array, and none calls
        // super.fillInStackTrace.
        if (this.kind != 0) {
            if (this.kind != 1) {
                this.setStackTrace(StateFlowFactory.emptyStackTrace);
                return (Throwable)this;
            } else {
                this.setStackTrace(ColorUtils.emptyStackTrace);
                return (Throwable)this;
            }
        }
        this.setStackTrace(EmptyStackTrace.ELEMENTS);
        return (Throwable)this;
    }

}
