/*
 * Composable lambda body for an empty profile list. It shows an icon, a title and a message, and
 * adds an import action only when showImport is set.
 */
package unnamed;

import com.renvoria.router.R;

public final class EmptyProfilesScreen implements Function3 {
    public final TaskFactory callbacks;
    public final boolean showImport;

    public EmptyProfilesScreen(TaskFactory callbacks, boolean showImport) {
        this.callbacks = callbacks;
        this.showImport = showImport;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ContentPadding padding = (ContentPadding)obj;
        ContentScope composer = (ContentScope)obj2;
        int changed = (Integer)obj3;
        // Fails fast with a NullPointerException when no padding is passed.
        padding.getClass();
        // The body runs only when the composer decides it must, based on the changed flags;
        // otherwise the group is skipped.
        if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
            ContentStyle icon = (ContentStyle)IconCache.server.getValue();
            String title = NodeUtils.stringResource(R.string.profiles_empty_title, composer);
            String body = NodeUtils.stringResource(R.string.profiles_empty_body, composer);
            String importLabel = NodeUtils.stringResource(R.string.action_import, composer);
            boolean showImport = this.showImport;
            // When showImport is false, the label and the action are both null, so no action is
            // passed to emptyState.
            String actionLabel = showImport ? importLabel : null;
            AwaitAction action = this.callbacks.importProfile;
            MathUtils.emptyState(icon, title, body, null, actionLabel, showImport ? action : null, ((ColorScheme)composer.consume(LocalColorScheme.local)).contentColor, composer, 0, 8);
        } else {
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
