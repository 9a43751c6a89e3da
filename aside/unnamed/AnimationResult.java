/*
 * Immutable pair of the state an animation ended in and the reason it ended; toString prints the
 * reason before the state.
 */
package unnamed;

public final class AnimationResult {
    public final AnimState endState;
    public final EndReason endReason;

    public AnimationResult(AnimState state, EndReason reason) {
        this.endState = state;
        this.endReason = reason;
    }

    public final String toString() {
        return "AnimationResult(endReason=" + this.endReason + ", endState=" + this.endState + ')';
    }
}
