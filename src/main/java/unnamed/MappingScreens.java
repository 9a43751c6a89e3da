/*
 * Composes the host-mapping screen from collected state: the form from the view model, the profile
 * selection, the default-route flag, the route counts and the connection state. The form's entries
 * become list items, and view-model and activity methods are wired in as callbacks. A top bar, an
 * editor and the list content are then handed to a Surface. Save and remove are enabled only while
 * the connection is idle or failed.
 */
package unnamed;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;
import com.renvoria.router.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The host-mapping screen: the set of mappings of the selected profile, or the default set while
 * that one is in use, with the first entry that is not used flagged on a card; an editor that
 * stores an entry for a host or removes the host's entries; and the counts of the default set.
 */
public final class MappingScreens {
    /** The Signpost icon (ServiceProvider id 17) of the way to this screen, made when first used. */
    public static final LazyValue signpost = new LazyValue(new ServiceProvider(17));

    private MappingScreens() {}

    public static void Mappings(MainActivity activity, Transform navigate, AwaitAction back, ContentScope composer, int changed) {
        composer.startGroup(-1021650245);
        DreyVpnApplication app = (DreyVpnApplication) activity.getApplication();
        FormViewModel model = (FormViewModel) activity.lazyViewModel.getValue();
        FormState form = (FormState) CompositionUtils.collectAsState(model.uiState, null, composer, 0, 1).getValue();
        MutableValue selection = CompositionUtils.collectAsState(activity.getProfileRepository().profileFlow, null, composer, 0, 1);
        MutableValue useDefault = CompositionUtils.collectAsState(activity.usingDefaultRoute, null, composer, 0, 1);
        RouteCounts counts = (RouteCounts) CompositionUtils.collectAsState(activity.countState, null, composer, 0, 1).getValue();
        Object connection = CompositionUtils.collectAsState(app.stateTracker.state, null, composer, 0, 1).getValue();
        // Any other connection state, such as connecting or connected, disables save and remove;
        // the clear button ignores this flag.
        boolean enabled = connection instanceof IdleState || connection instanceof Failed;
        // The key is a list of the selected name and the flag, and launchEffect compares keys with
        // Objects.equals. Arrays.asList compares by elements, so a rebuilt list with the same two
        // values keeps the running effect, while a change to either value restarts it.
        MathUtil.launchEffect(composer, new SuspendStateMachine(activity, selection, useDefault, null, 16),
                Arrays.asList(((ProfileState) selection.getValue()).selectedName, useDefault.getValue()));

        Transform select = new SwitchLambda(1, model, FormViewModel.class, "select", "select(Lunnamed/MappingEntry;)V", 0, 13);
        Transform remove = new SwitchLambda(1, activity, MainActivity.class, "removeMapping", "removeMapping(Lunnamed/MappingEntry;)V", 0, 12);
        Transform save = new SwitchLambda(1, activity, MainActivity.class, "saveMapping", "saveMapping(Lunnamed/MappingEntry;)V", 0, 14);
        ArrayList items = new ArrayList();
        MappingEntry invalid = null;
        // Only the first entry whose target fails to parse is flagged: it moves to the front,
        // wrapped in a MappingIssue. Later bad entries stay in place as plain entries. For
        // example, entries A, B (bad), C (bad) give the items Issue(B), A, C.
        for (Object item : form.entries) {
            MappingEntry entry = (MappingEntry) item;
            if (invalid == null && !isAddress(entry.target)) {
                invalid = entry;
                items.add(0, new MappingIssue(entry, R.string.mapping_not_ipv4));
            } else {
                items.add(entry);
            }
        }
        // The lambdas below need an effectively final local, and invalid is reassigned inside the
        // loop, hence this copy.
        MappingEntry issue = invalid;

        Function2 topBar = (c, flags) -> {
            ActionLambda.topBar(R.string.mappings_title, back, () -> {
                // The info action opens the About screen at its routing section.
                new InfoSectionContent(() -> navigate.apply(new AboutEvent(AboutSection.Routing)), 1).invoke(new RowContentScope(), c, 0);
            }, (ContentScope) c);
            return UnitValue.INSTANCE;
        };
        Function2 editor = (c, flags) -> {
            ContentScope scope = (ContentScope) c;
            HomeScreens.node(LayoutUtils.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.horizontalAlignment, scope, 0),
                    androidx.compose.foundation.layout.PaddingKt.padding(androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth, 16, 8, 16, 16, 0), scope, () -> {
                // The counts come from countState and fill the two placeholders of the counts
                // string, count first and total second.
                HomeScreens.text(NodeUtils.formatStringResource(R.string.mappings_counts, new Object[]{counts.count, counts.total}, scope), scope);
                // An extra notice appears only while the form reports an active session.
                if (form.status == SessionStatus.ActiveSession) {
                    HomeScreens.text(NodeUtils.stringResource(R.string.mappings_refused, scope), scope);
                }
                HomeScreens.field(form.name, R.string.field_host,
                        new SwitchLambda(1, model, FormViewModel.class, "setName", "setName(Ljava/lang/String;)V", 0, 9), scope);
                HomeScreens.field(form.address, R.string.field_address,
                        new SwitchLambda(1, model, FormViewModel.class, "setAddress", "setAddress(Ljava/lang/String;)V", 0, 10), scope);
                HomeScreens.node(RowPolicies.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.rowAlignment, scope, 0),
                        null, scope, () -> {
                    // Save and remove each build a fresh, enabled entry from the trimmed host and
                    // address. The form fields themselves keep their untrimmed text.
                    button(R.string.mappings_save, () -> save.apply(new MappingEntry(form.name.trim(), form.address.trim(), true)), enabled, scope);
                    button(R.string.mappings_remove, () -> remove.apply(new MappingEntry(form.name.trim(), form.address.trim(), true)), enabled, scope);
                    // Clear is always enabled, unlike save and remove.
                    button(R.string.mappings_clear, new ActionDispatcher(0, model, FormViewModel.class, "clear", "clear()V", 0, 8), true, scope);
                });
            });
            return UnitValue.INSTANCE;
        };
        // The list content gets the items, the enabled flag and two actions bound to the flagged
        // entry. One passes it to the view model's select and the other to removeMapping; with no
        // flagged entry both pass null.
        MaterialSurfaces.Surface(null, topBar, editor, null, null, 0, 0L, 0L, new StyleHolder(),
                new ContentLambda(items, enabled, () -> select.apply(issue), () -> remove.apply(issue)), composer, 0, 249);
        // Closes the group opened at the start of this method.
        composer.endRestartGroup();
    }

    /**
     * Uses the same parse as MappingStorage.resolve, so a flagged entry is one that storage would
     * not turn into a mapping.
     */
    private static boolean isAddress(String target) {
        try {
            Ipv4Network.parseAddress(target);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Every button here is a filled button labelled from a string resource; only the action and
     * enablement differ.
     */
    private static void button(int labelRes, AwaitAction onClick, boolean enabled, ContentScope composer) {
        Buttons.filledButton(onClick, null, enabled, null, null, null, null, HomeScreens.label(NodeUtils.stringResource(labelRes, composer)),
                composer, 0, 2);
    }
}
