/*
 * The status shown after a failed connection, with the widget's failed description.
 */
package unnamed;

import com.renvoria.router.R;

/** The last connection failed. */
public final class FailedStatus extends Status {
    public static final FailedStatus INSTANCE = new FailedStatus();

    private FailedStatus() {
        super(R.string.widget_description_failed);
    }
}
