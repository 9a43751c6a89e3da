/*
 * Fills a lazy list: apply walks items in order and adds one list item per element. A MappingIssue
 * element becomes a ContentLambda carrying action, close and the enabled flag. Every other element
 * is cast to MappingEntry and shown as one formatted line with its host and target. Each item's
 * content runs with a column scope.
 */
package unnamed;

import com.renvoria.router.R;

import java.util.List;

/**
 * The items of the host-mapping list: the card of the invalid entry that items holds, whose two
 * buttons run action and close while enabled, and a row with each other entry's host and address.
 */
public final class ClickLambda implements Transform {
    public final List items;
    public final boolean enabled;
    public final AwaitAction action;
    public final AwaitAction close;

    public ClickLambda(List items, boolean enabled, AwaitAction action, AwaitAction close) {
        this.items = items;
        this.enabled = enabled;
        this.action = action;
        this.close = close;
    }

    @Override
    public Object apply(Object scope) {
        ListBuilder list = (ListBuilder) scope;
        for (Object item : items) {
            // content is built fresh in each iteration, so every lambda captures its own element.
            Function3 content;
            if (item instanceof MappingIssue) {
                content = new ContentLambda((MappingIssue) item, action, enabled, close);
            } else {
                // An element that is neither a MappingIssue nor a MappingEntry throws
                // ClassCastException here.
                MappingEntry entry = (MappingEntry) item;
                content = (itemScope, composer, changed) -> {
                    HomeScreens.text(NodeUtils.formatStringResource(R.string.mapping_entry, new Object[]{entry.host, entry.target},
                            (ContentScope) composer), (ContentScope) composer);
                    return UnitValue.INSTANCE;
                };
            }
            ListBuilder.addItem(list, null, new Transition(-1718454062, (Function3) (itemScope, composer, changed) ->
                    content.invoke(new androidx.compose.foundation.layout.ColumnScopeInstance(), composer, changed), true), 1);
        }
        return UnitValue.INSTANCE;
    }
}
