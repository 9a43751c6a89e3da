/*
 * Effect with an untyped state, so any value passes through to the notice.
 */
package unnamed;

/** The service's foreground notice shows this state. */
public final class StatusNotice implements EffectSpec {
    public final Object state;

    public StatusNotice(Object state) {
        this.state = state;
    }
}
