/*
 * apply ignores its scope argument and kind, runs action once and returns Unit, so it fits any
 * one-argument callback slot.
 */
package unnamed;

/** Kind 1: the keyboard's Done in the rename sheet's alias field, which saves as Save does. */
public final class CallbackLambda implements Transform {
    public final AwaitAction action;
    public final int kind;

    public CallbackLambda(AwaitAction action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public Object apply(Object scope) {
        action.invoke();
        return UnitValue.INSTANCE;
    }
}
