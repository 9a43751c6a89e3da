/*
 * Action labelled with the try-again string resource and exposed as the shared INSTANCE.
 */
package unnamed;

import com.renvoria.router.R;

public final class TryAgainState extends LabeledAction {
    public static final TryAgainState INSTANCE = new TryAgainState(R.string.action_try_again);

    public TryAgainState(int labelRes) {
        super(labelRes);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any TryAgainState equals any other, whatever labelRes it was built with, and the
        // constant hash code stays consistent with that.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TryAgainState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1062650478;
    }

    @Override
    public final String toString() {
        return "TryAgain";
    }
}
