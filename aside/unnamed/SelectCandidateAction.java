/*
 * Callback on a SelectionHolder that dispatches on kind. Kind 0 picks the last enabled candidate
 * in the holder's list, cancels any current selection, and stores the pick as current. Any other
 * kind reads the holder only when current is null. Both paths return the unit value.
 */
package unnamed;

import java.util.ListIterator;

public final class SelectCandidateAction extends LambdaImpl implements Transform {
    public final int kind;
    public final SelectionHolder owner;

    public SelectCandidateAction(SelectionHolder selectionHolder, int i) {
        super(1);
        this.kind = i;
        this.owner = selectionHolder;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                ((SelectionEvent) obj).getClass();
                CandidateList candidateList = this.owner.candidates;
                // The iterator starts past the end, so the loop walks backward. For [A enabled, B
                // disabled, C disabled] it visits C, then B, then A, and picks A.
                ListIterator lastIterator = candidateList.listIterator(candidateList.getSize());
                Object prevSelectedCandidate = null;
                while (true) {
                    if (!lastIterator.hasPrevious()) {
                        break;
                    }
                    prevSelectedCandidate = lastIterator.previous();
                    if (((Candidate) prevSelectedCandidate).enabled) {
                        break;
                    }
                    // The result is cleared after each disabled candidate, so it stays null if no
                    // candidate is enabled.
                    prevSelectedCandidate = null;
                }
                Candidate candidate = (Candidate) prevSelectedCandidate;
                // The existing selection is cancelled before being replaced, and current may end
                // up null.
                if (this.owner.current != null) {
                    this.owner.cancelCurrent();
                }
                this.owner.current = candidate;
                return UnitValue.INSTANCE;
            default:
                ((SelectionEvent) obj).getClass();
                SelectionHolder selectionHolder = this.owner;
                // When a candidate is already current, this branch returns at once.
                if (selectionHolder.current == null) {
                    CandidateList candidateList2 = selectionHolder.candidates;
                    ListIterator lastIterator2 = candidateList2.listIterator(candidateList2.getSize());
                    Object prevSelectedCandidate2 = null;
                    while (true) {
                        if (!lastIterator2.hasPrevious()) {
                            break;
                        }
                        prevSelectedCandidate2 = lastIterator2.previous();
                        if (((Candidate) prevSelectedCandidate2).enabled) {
                            break;
                        }
                        prevSelectedCandidate2 = null;
                    }
                    Candidate candidate2 = (Candidate) prevSelectedCandidate2;
                    return UnitValue.INSTANCE;
                }
                return UnitValue.INSTANCE;
        }
    }
}
