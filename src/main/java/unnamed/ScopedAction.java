/*
 * Two-argument function that dispatches on kind. The only constructor sets kind 0, which renders
 * an about section with the stored section, step, body and callback scope. Any other kind throws
 * UnsupportedOperationException.
 */
package unnamed;

public final class ScopedAction implements Function2 {
    public final int kind;
    public final AwaitAction step;
    public final CallbackHolder scope;
    public final Object first;
    public final Object second;

    /**
     * kind 0: first holds an AboutSection and second an AwaitAction.
     */
    public ScopedAction(AboutSection section, AwaitAction step, AwaitAction body, CallbackHolder scope, int changedFlags) {
        // changedFlags is not stored, and invoke computes its own flags.
        this.kind = 0;
        this.first = section;
        this.step = step;
        this.second = body;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                AboutSection section = (AboutSection)this.first;
                AwaitAction body = (AwaitAction)this.second;
                ContentScope contentScope = (ContentScope)composer;
                ((Integer)changed).getClass();

                // The flags come from Bits.updateChangedFlags(1), not from the incoming changed
                // value.
                int flags = Bits.updateChangedFlags(1);
                AboutScreenKt.renderAboutSection(section, this.step, body, this.scope, contentScope, flags);
                return UnitValue.INSTANCE;
        }
        // Reached only when kind is not 0, and the message includes the kind value.
        throw new UnsupportedOperationException("kind " + this.kind);
    }
}
