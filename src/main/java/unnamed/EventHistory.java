/*
 * Keeps a history of events in a list held in a StateFlow, which starts with a single
 * EmptyEventHolder entry. push adds, replaces or ignores an event depending on the last entry, and
 * trimToLast pops the last entry. Both update the flow through compare-and-set retry loops, so
 * concurrent callers never lose an update.
 */
package unnamed;

import java.util.List;

public final class EventHistory {
    /**
     * The list starts with one element, and trimToLast never shrinks it below one, so push always
     * has a last element.
     */
    public final MutableStateFlow stateFlow = StateFlowFactory.create(GeneralUtils.listOf(EmptyEventHolder.INSTANCE));

    public final ReadOnlyStateFlow state = new ReadOnlyStateFlow(this.stateFlow);


    public final void trimToLast() {
        MutableStateFlow stateFlow = this.stateFlow;
        Object previous;
        List next;
        do {
            Object value = stateFlow.getValue();
            previous = value;
            List prevList = (List)value;
            next = prevList;

            // A one-element list is kept as it is. For example, [E, P] becomes [E], and [E] stays
            // [E].
            if (prevList.size() > 1) {
                next = CollectionsUtils.dropLast(prevList);
            }
        } while (!stateFlow.compareAndSet(previous, next));

    }

    public final void push(Event2 event) {
        MutableStateFlow stateFlow = this.stateFlow;
        Object previous;
        List next;
        do {
            Object value = stateFlow.getValue();
            previous = value;
            List prevList = (List)value;
            next = prevList;

            Event2 last = (Event2) CollectionsUtils.last(prevList);
            // Pushing an event equal to the last one leaves the list unchanged.
            if (!GeneralUtils.areEqual(last, event)) {
                // Two primary events in a row replace each other, so only the newest is kept. For
                // example, [E, P1] plus P2 gives [E, P2].
                if (last instanceof PrimaryEvent && event instanceof PrimaryEvent) {
                    next = CollectionsUtils.plus(CollectionsUtils.dropLast(prevList), event);
                }
                else if (last instanceof SecondaryEvent && event instanceof SecondaryEvent) {
                    next = CollectionsUtils.plus(CollectionsUtils.dropLast(prevList), event);
                }
                else {
                    // A change of category appends, so [E, P2] plus S1 gives [E, P2, S1].
                    next = CollectionsUtils.plus(prevList, event);
                }

            }
        } while (!stateFlow.compareAndSet(previous, next));

    }
}
