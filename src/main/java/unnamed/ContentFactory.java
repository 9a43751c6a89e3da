package unnamed;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;

import java.util.List;

/**
 * Kind 0: the main screen's content. It is drawn in the colours of the theme that the appearance
 * setting chooses (the system's, or always light or dark) and shows the screen on top of the
 * application's back stack (EventHistory); a back press leaves that screen for the one under it,
 * and leaves the app from the first.
 */
public final class ContentFactory implements Function2 {
    public final MainActivity activity;
    public final int kind;

    public ContentFactory(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        ContentScope composer = (ContentScope) p1;
        DreyVpnApplication app = (DreyVpnApplication) activity.getApplication();
        ThemeMode mode = (ThemeMode) CompositionUtils.collectAsState(activity.getAppearanceStorage().mode, null, composer, 0, 1).getValue();
        List history = (List) CompositionUtils.collectAsState(app.history.state, null, composer, 0, 1).getValue();
        Event2 destination = (Event2) CollectionsUtils.last(history);
        boolean provided = mode != ThemeMode.System;
        if (provided) {
            composer.startProvider(LocalColorScheme.local, mode == ThemeMode.Dark ? ColorScheme.DARK : ColorScheme.LIGHT);
        }
        CompositionUtils.backHandler(history.size() > 1, () -> {
            app.history.trimToLast();
            return UnitValue.INSTANCE;
        }, composer, 0, 0);
        Transform navigate = new SwitchLambda(1, app.history, EventHistory.class, "push", "push(Lunnamed/Event2;)V", 0, 4);
        AwaitAction back = () -> {
            app.history.trimToLast();
            return UnitValue.INSTANCE;
        };
        ColorScheme scheme = (ColorScheme) composer.consume(LocalColorScheme.local);
        MaterialSurfaces.Surface(null, null, null, null, null, 0, scheme.background, 0L, null, (padding, c, changed) -> {
            if (destination instanceof EmptyEventHolder) {
                HomeScreens.Home(activity, (ContentScope) c, 0);
            } else if (destination instanceof AboutEvent) {
                AboutScreenKt.renderAboutSection(((AboutEvent) destination).section, back, () -> navigate.apply(LicensesEvent.INSTANCE),
                        EmptyModifier.INSTANCE, (ContentScope) c, 0);
            } else if (destination instanceof LicensesEvent) {
                AboutScreenKt.licensesScreen(activity, back, (ContentScope) c, 0);
            } else if (destination instanceof MappingsEvent) {
                MappingScreens.Mappings(activity, navigate, back, (ContentScope) c, 0);
            }
            return UnitValue.INSTANCE;
        }, composer, 0, 415);
        if (provided) {
            composer.endProvider();
        }
        return UnitValue.INSTANCE;
    }
}
