/*
 * A list-item content callback that draws nothing: invoke ignores its item scope, composer and
 * flags and returns the unit value, whatever kind and state it holds.
 */
package unnamed;

/**
 * Kind 7: the profile list's header item, for a list that asks for one; the home screen's list
 * does not, so it shows nothing.
 */
public final class IndexedContent implements Function3 {
    public final int kind;
    public final ScopeProvider state;

    public IndexedContent(int kind, ScopeProvider state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object itemScope, Object composer, Object changed) {
        return UnitValue.INSTANCE;
    }
}
