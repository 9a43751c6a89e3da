/*
 * Base of the status values. OFF and LOCAL are fixed shared instances, and subclasses pass their
 * own string resource through the protected constructor.
 */
package unnamed;

import com.renvoria.router.R;

/**
 * A connection status as the status block shows it, with the text for it: LoadingStatus,
 * ReadyStatus, FailedStatus, or one of OFF and LOCAL.
 */
public class Status {
    public static final Status OFF = new Status(R.string.widget_description_off);
    public static final Status LOCAL = new Status(R.string.widget_description_local);

    /**
     * String resource id of the text shown for this status.
     */
    public final int labelRes;

    protected Status(int labelRes) {
        this.labelRes = labelRes;
    }
}
