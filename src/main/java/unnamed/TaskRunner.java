/*
 * Draws the profiles section inside a column. It keeps two remembered slots that survive
 * recomposition: the profile whose menu is open and the profile being renamed. run passes both
 * slots to the list content. When a rename is pending, run keeps the draft alias in state keyed by
 * the profile id and wires save and cancel to clear the slot. Each function registers a restart
 * block with its current arguments, so it can be redrawn on its own.
 */
package unnamed;

/** The profiles part of the home screen: the list with its empty state, its rows, and the snackbar line. */
public final class TaskRunner {
    private TaskRunner() {}

    /**
     * The profile list, under it the rename sheet while a profile is being renamed, and the snackbar
     * line. first is handed to each row (ProfileItem's action); the home screen gives neither first
     * nor second. itemsHandler holds the profile whose menu is open, stickyHandler the one being
     * renamed. The sheet starts with the profile's alias; an alias that is blank or longer than 64
     * characters once trimmed is invalid, and is not saved.
     */
    public static void run(ScopeProvider listState, TaskFactory callbacks, AwaitAction first, AwaitAction second, ChannelProvider snackbars,
                           CallbackHolder modifier, ContentScope composer, int changed) {
        // Must be matched by endRestartGroup at the end of run. The number is a fixed group key.
        composer.startGroup(-1290467514);
        // These two calls run in the same order on every pass, so each gets back the slot it
        // created first. Reordering them would swap menu and rename state.
        MutableValue itemsHandler = remember(composer);
        MutableValue stickyHandler = remember(composer);
        HomeScreens.node(LayoutUtils.measurePolicy(ArrangementUtil.columnArrangement, ContextKeys.horizontalAlignment, composer, 0), modifier, composer, () -> {
            ItemListContent content = new ItemListContent(callbacks, listState, first, itemsHandler, stickyHandler, false, false, true);
            HomeScreens.ProfileContent(listState, callbacks, content, composer, 0);
            Profile renaming = (Profile) stickyHandler.getValue();
            if (renaming != null) {
                // Keying the group by the profile id gives each profile its own draft, so renaming
                // another profile starts from that profile's alias, not from the last draft.
                composer.startReplaceGroup(renaming.id.hashCode());
                Object remembered = composer.rememberedValue();
                // Only the first pass for this profile creates the state, seeded with the alias or
                // an empty string. Later passes reuse the user's edits.
                if (remembered == Composers.EMPTY) {
                    remembered = ComposeUtils.createMutableState(renaming.alias != null ? renaming.alias : "");
                    composer.updateRememberedValue(remembered);
                }
                MutableValue aliasText = (MutableValue) remembered;
                String alias = (String) aliasText.getValue();
                // Length is measured on the trimmed text, so "  ab " counts as 2. The untrimmed
                // alias is what rename receives.
                int length = StringSplitter.trim(alias).length();
                // Both bounds are inclusive: 1 to 64 trimmed chars are valid, so 64 saves and 65
                // does not.
                boolean invalid = length == 0 || length > 64;
                // invalid and alias are captured from this pass, and the lambdas are rebuilt on
                // each recomposition, so save uses the text from the pass that drew the sheet.
                AwaitAction onSave = () -> {
                    if (!invalid) {
                        callbacks.rename.invoke(renaming.id, alias);
                        // Clearing the slot after rename hides the sheet on the next pass. An
                        // invalid save leaves the sheet open.
                        stickyHandler.setValue(null);
                    }
                    return UnitValue.INSTANCE;
                };
                AwaitAction onCancel = () -> {
                    // Cancel only clears the slot, and the draft never reaches rename.
                    stickyHandler.setValue(null);
                    return UnitValue.INSTANCE;
                };
                new ProfileRenameScreen(renaming, onSave, aliasText, invalid, onCancel).invoke(new Receiver(), composer, 0);
                composer.endGroup(false);
            }
            // The snackbar line is drawn last, after the list and any sheet.
            snackbars.invoke(composer, 0);
        });
        ScopeEntry scope = composer.endRestartGroup();
        if (scope != null) {
            // When the composer returns a scope, its update block becomes a SessionTask built from
            // the same arguments, so this function can rerun alone.
            scope.updateBlock = new SessionTask(listState, callbacks, first, second, snackbars, modifier, changed);
        }
    }

    /**
     * A profile of the list: its alias, or else its file name; a tap selects it by its id. action is
     * a further action of the row, which the home screen's rows don't offer.
     */
    public static void ProfileItem(Profile profile, Transform onSelect, AwaitAction action, ContentScope composer, int changed) {
        composer.startGroup(1183021775);
        // Only a null alias falls back to the label, so an empty alias is still shown as the name.
        String name = profile.alias != null ? profile.alias : profile.label;
        // The button is enabled unless the profile is disabled, and a tap passes the profile's id
        // to onSelect.
        ArrangementUtil.button(() -> onSelect.apply(profile.id), androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth, !profile.disabled, null, null, null,
                HomeScreens.label(name), composer, 0, 0);
        ScopeEntry scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new SwitchedFunction(profile, onSelect, action, 5);
        }
    }

    /**
     * Returns this position's remembered state, creating a null-valued one the first time.
     * Composers.EMPTY marks a slot that was never set.
     */
    private static MutableValue remember(ContentScope composer) {
        Object remembered = composer.rememberedValue();
        if (remembered == Composers.EMPTY) {
            remembered = ComposeUtils.createMutableState(null);
            composer.updateRememberedValue(remembered);
        }
        return (MutableValue) remembered;
    }
}
