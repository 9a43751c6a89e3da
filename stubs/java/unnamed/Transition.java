package unnamed;

/**
 * Stand-in for Compose's composable lambda, under the name the shrunk build gave it: a group with
 * the lambda's key around the wrapped body, which takes the composer and the change flags after
 * its receiver (a scope, or a scope and an item index).
 */
public final class Transition implements Function2, Function3 {
    public final int key;
    public final boolean tracked;
    Object block;

    public Transition(int key, Object block, boolean tracked) {
        this.key = key;
        this.block = block;
        this.tracked = tracked;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ContentScope scope = (ContentScope) composer;
        scope.startGroup(key);
        Object result = ((Function2) block).invoke(scope, changed);
        scope.endRestartGroup();
        return result;
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        ContentScope scope = (ContentScope) composer;
        scope.startGroup(key);
        Object result = ((Function3) block).invoke(receiver, scope, changed);
        scope.endRestartGroup();
        return result;
    }

    public Object invoke(Object receiver, Object index, Object composer, Object changed) {
        ContentScope scope = (ContentScope) composer;
        scope.startGroup(key);
        Object result = ((kotlin.jvm.functions.Function4) block).invoke(receiver, index, scope, changed);
        scope.endRestartGroup();
        return result;
    }
}
