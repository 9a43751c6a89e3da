/*
 * Holds the three parts of one notice as immutable fields, compared by identity only, since no
 * equals is defined.
 */
package unnamed;

/** The title, text and action of a status notice. */
public final class NotificationText {
    public final String title;
    public final String text;
    public final ConnectAction action;

    public NotificationText(String title, String text, ConnectAction action) {
        this.title = title;
        this.text = text;
        this.action = action;
    }
}
