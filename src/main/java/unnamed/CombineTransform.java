/*
 * invoke maps a connection state and a Boolean flag to a WidgetStatus. Connecting and Reconnecting
 * give Busy, and Connected gives On or Local depending on the flag. Failed gives Blocked or Failed
 * depending on its blocked field, and anything else gives Off.
 */
package unnamed;

/**
 * The transform that the application's status observer gives combine (VpnCoroutineTask variant 1):
 * kind 2 turns the connection state and the active flag into the widget's status. The flag is set
 * by a request that ResumeEvent starts (a connect with a profile) and cleared by one that StartEvent
 * starts, so a connected request without it runs local host mappings.
 */
public final class CombineTransform {
    public final int arity;
    public final int kind;

    public CombineTransform(int arity, Resumable completion, int kind) {
        this.arity = arity;
        this.kind = kind;
    }

    public Object invoke(Object first, Object second, Resumable continuation) {
        if (first instanceof Connecting || first instanceof Reconnecting) {
            return WidgetStatus.Busy;
        }
        if (first instanceof Connected) {
            // For example, Connected(5) with true gives On and with false gives Local; a null flag
            // throws NullPointerException when unboxed.
            return (Boolean) second ? WidgetStatus.On : WidgetStatus.Local;
        }
        if (first instanceof Failed failed) {
            return failed.blocked ? WidgetStatus.Blocked : WidgetStatus.Failed;
        }
        return WidgetStatus.Off;
    }
}
