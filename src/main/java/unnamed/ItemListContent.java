/*
 * Fills a lazy list builder with entries in a fixed order: an optional header, an optional footer
 * item, a delete hint in delete mode, a more item when the state has more, a placeholder when
 * there are no items and no footer, then one row per item. Each fixed entry goes in through its
 * own addItem call, and the rows through one addItems call over the state's item list.
 */
package unnamed;

import java.util.List;

public final class ItemListContent implements Transform {
    public final boolean showHeader;
    public final boolean showFooter;
    public final ScopeProvider state;
    public final TaskFactory scope;
    public final boolean showImport;
    public final AwaitAction itemProvider;
    public final MutableValue itemsHandler;
    public final MutableValue stickyHandler;

    public ItemListContent(TaskFactory scope, ScopeProvider state, AwaitAction itemProvider, MutableValue itemsHandler, MutableValue stickyHandler, boolean showHeader, boolean showFooter, boolean showImport) {
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.state = state;
        this.scope = scope;
        this.showImport = showImport;
        this.itemProvider = itemProvider;
        this.itemsHandler = itemsHandler;
        this.stickyHandler = stickyHandler;
    }

    @Override
    public final Object apply(Object receiver) {
        ListBuilder builder = (ListBuilder) receiver;
        boolean showHeader = this.showHeader;
        ScopeProvider state = this.state;
        if (showHeader) {
            // Added first, so the header sits above every other entry.
            IndexedContent header = new IndexedContent(7, state);
            ListBuilder.addItem(builder, null, new Transition(-417108337, header, true), 3);
        }
        boolean showFooter = this.showFooter;
        if (showFooter) {
            ListBuilder.addItem(builder, null, ComposeSupport.footerItem, 3);
        }
        ListMode mode = state.mode;
        List items = state.items;
        if (mode == ListMode.Delete) {
            ListBuilder.addItem(builder, null, ComposeSupport.deleteHintItem, 3);
        }
        if (state.hasMore) {
            ListBuilder.addItem(builder, null, ComposeSupport.moreItem, 3);
        }
        boolean empty = items.isEmpty();
        TaskFactory scope = this.scope;
        // The placeholder appears only when the list is empty and the footer is hidden; it
        // receives the task scope and the import flag.
        if (empty && !showFooter) {
            EmptyProfilesScreen placeholder = new EmptyProfilesScreen(scope, showImport);
            ListBuilder.addItem(builder, null, new Transition(-47490039, placeholder, true), 3);
        }
        ListItemDefaults style = ListItemDefaults.STYLE;
        int size = items.size();
        ItemKeyFunction keys = new ItemKeyFunction(items);
        // Both key functions read the same item list. The one built with 5 is passed as the types
        // argument beside keys, and the row count is the list size at this call.
        ItemKeyFunction types = new ItemKeyFunction(5, items);
        ListRowContent row = new ListRowContent(items, state, showHeader, scope, itemProvider, itemsHandler, this.stickyHandler);
        builder.addItems(size, keys, types, new Transition(802480018, row, true));
        return UnitValue.INSTANCE;
    }
}
