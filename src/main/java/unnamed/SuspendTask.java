/*
 * Suspend lambda whose create makes a fresh copy with a new completion, and whose invoke builds
 * that copy and runs its body at once. The body finds the index of the first aboutSections entry
 * for the section and scrolls the list state to that index.
 */
package unnamed;

/** Kind 0: the About screen's effect, which brings its list to the section the screen was opened at. */
public final class SuspendTask extends CoroutineLambda implements Function2 {
    public final ScopeRef state;
    public final AboutSection section;
    public final int kind;

    public SuspendTask(ScopeRef state, AboutSection section, Resumable completion, int kind) {
        super(2, completion);
        this.state = state;
        this.section = section;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // create ignores scope and returns a new task, so each invocation runs on its own
        // instance.
        return ((SuspendTask) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Resumable create(Resumable completion, Object value) {
        return new SuspendTask(state, section, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ComposeTextUtils.throwOnFailure(result);
        int index = 0;
        // Sections are compared by reference and the loop stops at the first match. Example: if
        // the matching entry is the third, index is 2.
        while (((AboutEntry) AboutScreenKt.aboutSections.get(index)).section != section) {
            index++;
        }
        state.scrollToItem(index);
        return UnitValue.INSTANCE;
    }
}
