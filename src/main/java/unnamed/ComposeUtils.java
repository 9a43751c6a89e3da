/*
 * Two small helpers. One wraps a value in snapshot state with the default equality policy. The
 * other maps a widget status to its description string resource.
 */
package unnamed;

import com.renvoria.router.R;

public abstract class ComposeUtils {
    public static SnapshotValue createMutableState(Object value) {
        return new SnapshotValue(value, EqualityPolicy.DEFAULT);
    }

    public static final int statusDescriptionRes(WidgetStatus status) {
        // Ordinals map 0 to off, 1 to busy, 2 to on, 3 to local, 4 to failed and 5 to blocked.
        // Case 0 falls out of the switch to the off string below, and any other ordinal goes to
        // unreachable.
        switch (status.ordinal()) {
            default: {
                Assertions.unreachable();
                return 0;
            }
            case 5: {
                return R.string.widget_description_blocked;
            }
            case 4: {
                return R.string.widget_description_failed;
            }
            case 3: {
                return R.string.widget_description_local;
            }
            case 2: {
                return R.string.widget_description_on;
            }
            case 1: {
                return R.string.widget_description_busy;
            }
            case 0: 
        }
        return R.string.widget_description_off;
    }
}
