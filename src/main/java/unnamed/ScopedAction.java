package unnamed;

/**
 * kind is fixed by the constructor used and picks the render call in invoke. The trailing int
 * parameter of both constructors is ignored.
 */
public final class ScopedAction implements Function2 {
    public final int kind;
    public final AwaitAction step;
    public final CallbackHolder scope;
    public final Object first;
    public final Object second;

    /**
     * kind 0: first holds an AboutSection and second an AwaitAction.
     */
    public ScopedAction(AboutSection listState, AwaitAction step, AwaitAction contentState, CallbackHolder scope, int i) {
        this.kind = 0;
        this.first = listState;
        this.step = step;
        this.second = contentState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                AboutSection listCallbacks = (AboutSection)this.first;
                AwaitAction contentState = (AwaitAction)this.second;
                ContentScope contentScope = (ContentScope)obj;
                ((Integer)obj2).getClass();

                int i = Bits.updateChangedFlags(1);
                AboutScreenKt.renderAboutSection(listCallbacks, this.step, contentState, this.scope, contentScope, i);
                return UnitValue.INSTANCE;
        }
        throw new UnsupportedOperationException("kind " + this.kind);
    }
}
