/*
 * The singleton busy status; the resource it passes to Status is the widget's busy description.
 */
package unnamed;

import com.renvoria.router.R;

/** A connection being made. */
public final class LoadingStatus extends Status {
    public static final LoadingStatus INSTANCE = new LoadingStatus();

    private LoadingStatus() {
        super(R.string.widget_description_busy);
    }
}
