package unnamed;

import java.util.List;

/** A row of the profile list: the profile at the index, which the list's select handler selects. */
public final class ListRowContent implements kotlin.jvm.functions.Function4 {
    public final List items;
    public final ScopeProvider state;
    public final boolean showHeader;
    public final TaskFactory scope;
    public final AwaitAction itemProvider;
    public final MutableValue itemsHandler;
    public final MutableValue stickyHandler;

    public ListRowContent(List items, ScopeProvider state, boolean showHeader, TaskFactory scope, AwaitAction itemProvider,
                          MutableValue itemsHandler, MutableValue stickyHandler) {
        this.items = items;
        this.state = state;
        this.showHeader = showHeader;
        this.scope = scope;
        this.itemProvider = itemProvider;
        this.itemsHandler = itemsHandler;
        this.stickyHandler = stickyHandler;
    }

    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        TaskRunner.ProfileItem((Profile) items.get((Integer) index), scope.select, itemProvider, (ContentScope) composer, 0);
        return UnitValue.INSTANCE;
    }
}
