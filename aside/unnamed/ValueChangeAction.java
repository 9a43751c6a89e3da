/*
 * Action that retargets an animatable holder. When run with a new target or velocity, it stores
 * both, builds a fresh TargetAnimation from the spec and the holder's converter, and flags the
 * holder as running, not completed and needing a restart.
 */
package unnamed;

public final class ValueChangeAction implements AwaitAction {
    public final Number value;
    public final AnimatableHolder animatable;
    public final Number velocity;
    public final RangedSpec animationSpec;

    public ValueChangeAction(Number number, AnimatableHolder holder, Number number2, RangedSpec spec) {
        this.value = number;
        this.animatable = holder;
        this.velocity = number2;
        this.animationSpec = spec;
    }

    @Override
    public final Object invoke() {
        AnimatableHolder holder = this.animatable;
        Number number = holder.targetValue;
        Number number2 = this.value;
        // Only a change in target or velocity restarts the animation, so running it again with the
        // same pair does nothing. Number.equals also compares type, so Integer 1 and Float 1.0
        // count as different.
        if (!number2.equals(number) || !this.velocity.equals(holder.initialVelocity)) {
            holder.targetValue = number2;
            holder.initialVelocity = this.velocity;
            holder.animation = new TargetAnimation(this.animationSpec, holder.converter, number2, this.velocity, null);
            holder.runningState.flag.setValue(Boolean.TRUE);
            holder.completed = false;
            holder.restartRequested = true;
        }
        return UnitValue.INSTANCE;
    }
}
