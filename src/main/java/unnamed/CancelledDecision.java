/*
 * The only instance of this TunDecision, since the constructor is private; callers compare with
 * INSTANCE.
 */
package unnamed;

/** The session was replaced or has finished: the TUN is not taken. */
public final class CancelledDecision extends TunDecision {
    public static final CancelledDecision INSTANCE = new CancelledDecision();

    private CancelledDecision() {}
}
