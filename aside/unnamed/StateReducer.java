/*
 * Callback that records a candidate into a shared PatternWrapper, with mode choosing the rule, and
 * returns a Boolean to its caller.
 */
package unnamed;

public final class StateReducer extends LambdaImpl implements Transform {
    public final int mode;
    public final PatternWrapper holder;

    public StateReducer(PatternWrapper holder, int mode) {
        super(1);
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final Object apply(Object value) {
        int m = this.mode;
        PatternWrapper h = this.holder;
        switch (m) {
            case 1: {
                MatchCandidate candidate = (MatchCandidate)value;
                Object current = h.value;
                // Only the first eligible candidate is kept; once the holder is set, later
                // candidates leave it unchanged.
                if (current == null && candidate.eligible) {
                    h.value = candidate;
                } else if (current != null) {
                    candidate.getClass();
                }
                return Boolean.TRUE;
            }
            case 0: {
                h.value = (NodeCandidate)value;
                return Boolean.TRUE;
            }
            default: {
                ChildCandidate cand = (ChildCandidate)value;
                boolean res;
                // An attached candidate overwrites the holder and yields false; an unattached one
                // yields true and leaves the holder alone.
                if (((NodeWrapper)cand).node.isAttached) {
                    h.value = cand;
                    res = false;
                } else {
                    res = true;
                }
                return res;
            }
        }
    }
}
