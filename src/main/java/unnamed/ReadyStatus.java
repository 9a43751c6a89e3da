/*
 * A singleton status whose text is the widget's on description.
 */
package unnamed;

import com.renvoria.router.R;

/** The VPN connected. */
public final class ReadyStatus extends Status {
    public static final ReadyStatus INSTANCE = new ReadyStatus();

    private ReadyStatus() {
        super(R.string.widget_description_on);
    }
}
