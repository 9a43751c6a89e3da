/*
 * Composes one profile row per index: a horizontal row holding the menu button and the profile
 * item. Only the profile whose menu is open gets a second row with Rename and Delete buttons. The
 * open menu is shared state in itemsHandler, compared by profile id, so at most one row shows the
 * extra buttons. Both buttons clear that state before they act.
 */
package unnamed;

import com.renvoria.router.R;

import java.util.List;

/**
 * A row of the profile list: the profile at the index, which the list's select handler selects,
 * after its menu button. While its menu is open (itemsHandler holds its profile), Rename and
 * Delete follow: Rename opens the rename sheet on it (stickyHandler), Delete removes it.
 */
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
        ContentScope c = (ContentScope) composer;
        // The index comes from the list and must be within items, and every element must be a
        // Profile or the cast throws.
        Profile profile = (Profile) items.get((Integer) index);
        HomeScreens.node(RowPolicies.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.rowAlignment, c, 0), null, c, () -> {
            // The menu button is given itemsHandler, the same state read below, so its effect on
            // that state decides which row shows the extra buttons.
            new SwitchedFunction(scope, profile, itemsHandler, 6).invoke(c, 0);
            TaskRunner.ProfileItem(profile, scope.select, itemProvider, c, 0);
        });
        Profile open = (Profile) itemsHandler.getValue();
        // Matching by id rather than by identity keeps the menu open when the list is rebuilt with
        // new Profile objects for the same profiles.
        if (open != null && open.id.equals(profile.id)) {
            // The replace group brackets the optional buttons so the composer can tell rows with
            // them from rows without. It must be closed by the endGroup below on the same path.
            c.startReplaceGroup(-1745839014);
            HomeScreens.node(RowPolicies.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.rowAlignment, c, 0), null, c, () -> {
                ArrangementUtil.button(() -> {
                    // Closing the menu before setting stickyHandler means the rename sheet opens
                    // with no row still showing its buttons.
                    itemsHandler.setValue(null);
                    stickyHandler.setValue(profile);
                    return UnitValue.INSTANCE;
                }, null, true, null, null, null, HomeScreens.label(NodeUtils.stringResource(R.string.action_rename, c)), c, 0, 2);
                ArrangementUtil.button(() -> {
                    // The menu is closed first, so itemsHandler does not keep pointing at a
                    // profile that is about to be removed.
                    itemsHandler.setValue(null);
                    scope.remove.apply(profile.id);
                    return UnitValue.INSTANCE;
                }, null, true, null, null, null, HomeScreens.label(NodeUtils.stringResource(R.string.action_delete, c)), c, 0, 2);
            });
            c.endGroup(false);
        }
        return UnitValue.INSTANCE;
    }
}
