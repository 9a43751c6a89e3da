/*
 * apply casts its argument to a View and marks it as an accessibility heading; below API 28 the
 * call is skipped and nothing changes.
 */
package unnamed;

import android.os.Build;
import android.view.View;

/** Kind 26: the semantics of the rename sheet's title, a heading. */
public final class CaseTransform implements Transform {
    public final int kind;

    public CaseTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object receiver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ((View) receiver).setAccessibilityHeading(true);
        }
        return UnitValue.INSTANCE;
    }
}
