package unnamed;

/**
 * Stand-in for Compose's PaddingValues (in dp), under the name the shrunk build gave it; Scaffold
 * hands its content one.
 */
public final class BoxScope {
    public final float start;
    public final float top;
    public final float end;
    public final float bottom;

    public BoxScope(float start, float top, float end, float bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }
}
