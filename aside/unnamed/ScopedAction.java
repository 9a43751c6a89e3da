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
     * kind 0: first holds a Scope and second an AwaitAction.
     */
    public ScopedAction(Scope listState, AwaitAction step, AwaitAction contentState, CallbackHolder scope, int i) {
        this.kind = 0;
        this.first = listState;
        this.step = step;
        this.second = contentState;
        this.scope = scope;
    }

    /**
     * kind 1: first holds a Sink and second a Source.
     */
    public ScopedAction(AwaitAction step, CallbackHolder evenState, Sink keyboardOption, Source listStates, int i) {
        this.kind = 1;
        this.step = step;
        this.scope = evenState;
        this.first = keyboardOption;
        this.second = listStates;

    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Scope listCallbacks = (Scope)this.first;
                AwaitAction contentState = (AwaitAction)this.second;
                ContentScope contentScope = (ContentScope)obj;
                ((Integer)obj2).getClass();

                int i = Bits.updateChangedFlags(1);
                AboutScreenKt.renderAboutSection(listCallbacks, this.step, contentState, this.scope, contentScope, i);
                return UnitValue.INSTANCE;
            default:
                Sink keyboardOption = (Sink)this.first;
                Source boxedValue = (Source) this.second;
                ContentScope scope3 = (ContentScope) obj;
                ((Integer) obj2).getClass();

                int flags = Bits.updateChangedFlags(1);
                ArrangementUtil.renderContent(this.step, this.scope, keyboardOption, boxedValue, scope3, flags);
                return UnitValue.INSTANCE;
        }
    }
}
