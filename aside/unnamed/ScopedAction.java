// ScopedAction: kind 1 (ArrangementUtil.renderContent, a library restart block that no job reaches) with its constructor; kind 0, the About screen's restart block, is built
    /**
     * kind 1: first holds a Sink and second a Source.
     */
    public ScopedAction(AwaitAction step, CallbackHolder evenState, Sink keyboardOption, Source listStates, int i) {
        // This constructor always sets kind 1, whatever is passed as i.
        this.kind = 1;
        this.step = step;
        this.scope = evenState;
        this.first = keyboardOption;
        this.second = listStates;

    }
            /**
             * The default case serves kind 1. obj is the content scope and obj2 the boxed flags;
             * calling getClass on obj2 makes a null obj2 throw before anything renders.
             */
            default:
                Sink keyboardOption = (Sink)this.first;
                Source boxedValue = (Source) this.second;
                ContentScope scope3 = (ContentScope) obj;
                ((Integer) obj2).getClass();

                /**
                 * The flags handed on come from updateChangedFlags(1), not from the value in obj2.
                 */
                int flags = Bits.updateChangedFlags(1);
                ArrangementUtil.renderContent(this.step, this.scope, keyboardOption, boxedValue, scope3, flags);
                return UnitValue.INSTANCE;
