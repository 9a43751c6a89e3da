/*
 * Composes the home screen from the application's connection state, the activity's session form
 * and the profile list, each collected as Compose state so that any change recomposes Home. Home
 * derives one Status and an optional AboutSection from the connection value, then emits a column
 * of nested layout nodes through node, with small helpers for text, buttons, fields and icons.
 * Remembered values, namely the snackbar host, the password visibility and the sheet flag, come
 * from the composer's slots in a fixed order. Button actions are bound references to MainActivity
 * methods or to EventHistory.push.
 */
package unnamed;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;
import com.renvoria.router.R;

import java.util.Iterator;

/**
 * The home screen: the status block with a link to the About section that explains it, the profile
 * list and, once it holds a profile, Import for another, the loaded profile's credentials and
 * whether to save them, the buttons that connect, start the local host mappings and disconnect, and
 * the way to the host-mapping screen. The password shows as dots until Eye shows it. Saved
 * credentials can be forgotten; after the credentials were rejected, Update password opens a sheet
 * for a new password, which closes once it is saved. Under the buttons: the theme toggle and the
 * download page. What the activity tells the user shows on the snackbar line (ScreenEvents).
 */
public final class HomeScreens {
    public static final int defaultFlags = 0;

    private HomeScreens() {}

    public static void Home(MainActivity activity, ContentScope composer, int changed) {
        composer.startGroup(-2072541915);
        DreyVpnApplication app = (DreyVpnApplication) activity.getApplication();
        SessionStateHolder holder = activity.getConnectionState();
        // The connection value is a VpnStatusValue such as Connected, Failed or IdleState; vpn is
        // whether the full tunnel rather than only local mappings is up.
        Object connection = CompositionUtils.collectAsState(app.stateTracker.state, null, composer, 0, 1).getValue();
        boolean vpn = (Boolean) CompositionUtils.collectAsState(app.stateTracker.activeState, null, composer, 0, 1).getValue();
        SessionState session = (SessionState) CompositionUtils.collectAsState(holder.stateFlow, null, composer, 0, 1).getValue();
        ProfileState profiles = (ProfileState) CompositionUtils.collectAsState(activity.getProfileRepository().profileFlow, null, composer, 0, 1).getValue();
        // Composers.EMPTY marks an unfilled slot on the first composition, so the ChannelProvider
        // is created once and then reused; remembered slots are matched by position, so this and
        // the two state calls below must keep their order.
        Object snackbars = composer.rememberedValue();
        if (snackbars == Composers.EMPTY) {
            snackbars = new ChannelProvider();
            composer.updateRememberedValue(snackbars);
        }
        // For example, Connected with vpn false gives LOCAL, and with vpn true gives Ready; Failed
        // gives FailedStatus, IdleState gives OFF, and any other value, such as a connecting one,
        // gives Loading.
        Status status = connection instanceof Connected ? (vpn ? ReadyStatus.INSTANCE : Status.LOCAL)
                : connection instanceof Failed ? FailedStatus.INSTANCE
                : connection instanceof IdleState ? Status.OFF : LoadingStatus.INSTANCE;
        TaskFactory callbacks = new TaskFactory(() -> {
            activity.permissionLauncher.launchContract(new String[]{"*/*"});
            return UnitValue.INSTANCE;
        }, new SwitchLambda(1, activity, MainActivity.class, "selectProfile", "selectProfile(Ljava/lang/String;)V", 0, 15),
                new VpnStateChangeHandler(2, activity, MainActivity.class, "renameProfile", "renameProfile(Ljava/lang/String;Ljava/lang/String;)V", 0, 3),
                new SwitchLambda(1, activity, MainActivity.class, "removeProfile", "removeProfile(Ljava/lang/String;)V", 0, 16));
        ChannelProvider snackbarHost = (ChannelProvider) snackbars;
        MutableValue passwordShown = state(false, composer);
        MutableValue sheetOpen = state(false, composer);
        // The effect is keyed on the remembered host, which stays the same object across
        // recompositions.
        MathUtil.launchEffect(composer, new ScreenEvents(activity, snackbarHost, null), snackbarHost);
        // The scheme is dark only when DARK was provided, and the toggle then shows the sun icon,
        // otherwise the moon.
        boolean dark = composer.consume(LocalColorScheme.local) == ColorScheme.DARK;
        // Pushing onto app.history changes the back stack's top, which decides the screen the
        // activity content draws.
        Transform navigate = new SwitchLambda(1, app.history, EventHistory.class, "push", "push(Lunnamed/Event2;)V", 0, 4);
        // The About section that explains the status: none for off or connecting.
        AboutSection section = connection instanceof Failed ? (((Failed) connection).blocked ? AboutSection.Blocked
                : ((Failed) connection).reason == AuthFailure.INSTANCE ? AboutSection.Credentials : AboutSection.ProfileDns)
                : status == Status.LOCAL ? AboutSection.Dns : status == ReadyStatus.INSTANCE ? AboutSection.Routing : null;

        node(LayoutUtils.measurePolicy(new SpacedArrangement(12, new ArrangementAlignment(0)), ContextKeys.horizontalAlignment, composer, 0),
                androidx.compose.foundation.layout.PaddingKt.padding(androidx.compose.foundation.layout.SizeKt.FillWholeMaxSize, 16, 16, 16, 16, 0), composer, () -> {
            // The link is offered only when a section exists; its callback pushes an AboutEvent
            // for that section.
            new ContentLambda(status, null, section != null, () -> navigate.apply(new AboutEvent(section))).invoke(new Receiver(), composer, 0);
            TaskRunner.run(new ScopeProvider(ListMode.Select, profiles.profiles, false), callbacks, null, null, snackbarHost,
                    androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth, composer, 0);
            if (!profiles.profiles.isEmpty()) {
                // The empty list offers Import itself; a listed one has it here, for a further profile.
                composer.startReplaceGroup(-1047012417);
                button(R.string.action_import, callbacks.importProfile, composer);
                composer.endGroup(false);
            }
            // The credentials block and the password sheet appear only while the session form
            // holds key material.
            if (session.keyMaterial != null) {
                // The heading is the loaded profile's alias, or its label when there is no alias,
                // and is empty when its id is no longer in the list.
                text(profileName(profiles, session.profileId), composer);
                field(session.login, R.string.field_username, new SwitchLambda(1, holder, SessionStateHolder.class, "setLogin", "setLogin(Ljava/lang/String;)V", 0, 17), composer);
                password(holder, session, passwordShown, composer);
                node(RowPolicies.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.rowAlignment, composer, 0), null, composer, () -> {
                    text(NodeUtils.stringResource(R.string.field_save_credentials, composer), composer);
                    Buttons.toggle(session.persist, new SwitchLambda(1, activity, MainActivity.class, "setSaveCredentials", "setSaveCredentials(Z)V", 0, 8),
                            null, null, true, null, null, composer, 0, 20);
                });
                // Forget credentials is offered only while the credentials are marked Saved.
                if (session.credentialMode == SaveStatus.Saved) {
                    composer.startReplaceGroup(-1913264553);
                    button(R.string.action_forget_credentials, new ActionDispatcher(0, activity, MainActivity.class, "forgetCredentials", "forgetCredentials()V", 0, 5), composer);
                    composer.endGroup(false);
                }
                // Update password appears only when the last request failed with AuthFailure.
                if (connection instanceof Failed && ((Failed) connection).reason == AuthFailure.INSTANCE) {
                    composer.startReplaceGroup(1460158337);
                    button(UpdatePasswordDestination.INSTANCE.labelRes, () -> {
                        // The service removed the saved password that was rejected: the form drops it too.
                        synchronized (holder.lock) {
                            MutableStateFlow state = holder.state;
                            Object current;
                            // The compare-and-set retries with a fresh copy whenever the value
                            // changed between the read and the write.
                            while (!state.compareAndSet(current = state.getValue(), SessionState.copy((SessionState) current, null, "", false, SaveStatus.None, false, 471))) {}
                        }
                        // The sheet opens only after the form's state has been cleared.
                        sheetOpen.setValue(true);
                        return UnitValue.INSTANCE;
                    }, composer);
                    composer.endGroup(false);
                }
                if ((Boolean) sheetOpen.getValue()) {
                    composer.startReplaceGroup(-606123842);
                    // Keyed on session, the effect restarts whenever the session state changes; it
                    // receives sheetOpen, the flag that shows this sheet.
                    MathUtil.launchEffect(composer, new ProfileTaskContinuation(session, sheetOpen, null, 1), session);
                    node(LayoutUtils.measurePolicy(new SpacedArrangement(12, new ArrangementAlignment(0)), ContextKeys.horizontalAlignment, composer, 0),
                            Bits.outerPadding(Bits.insetPadding(androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth)), composer, () -> {
                        TextUtil.text(NodeUtils.stringResource(UpdatePasswordDestination.INSTANCE.labelRes, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                                ((TextTheme) composer.consume(TextStyles.local)).titleStyle, composer, 0, 0, 65534);
                        // The sheet's field shares passwordShown with the form's field, so showing
                        // one shows both.
                        password(holder, session, passwordShown, composer);
                        node(RowPolicies.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.rowAlignment, composer, 0), null, composer, () -> {
                            button(R.string.action_cancel, () -> {
                                sheetOpen.setValue(false);
                                return UnitValue.INSTANCE;
                            }, composer);
                            // The sheet's Connect runs the same MainActivity.connect as the main
                            // Connect button.
                            button(R.string.action_connect, new ActionDispatcher(0, activity, MainActivity.class, "connect", "connect()V", 0, 11), composer);
                        });
                    });
                    composer.endGroup(false);
                }
            }
            // These three buttons are emitted whatever the connection state is.
            node(RowPolicies.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.rowAlignment, composer, 0), null, composer, () -> {
                button(R.string.action_connect, new ActionDispatcher(0, activity, MainActivity.class, "connect", "connect()V", 0, 11), composer);
                button(StartLocal.instance.labelRes, new ActionDispatcher(0, activity, MainActivity.class, "startLocal", "startLocal()V", 0, 13), composer);
                button(R.string.action_disconnect, new ActionDispatcher(0, activity, MainActivity.class, "disconnect", "disconnect()V", 0, 12), composer);
            });
            node(RowPolicies.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.rowAlignment, composer, 0), null, composer, () -> {
                ArrangementUtil.iconButton(new ActionDispatcher(0, activity, MainActivity.class, "toggleTheme", "toggleTheme()V", 0, 10), null, true, null, null, null,
                        icon(dark ? IconCache.sun : IconCache.moon), composer, 0, 0);
                ColorUtils.ActionLabel(NodeUtils.stringResource(R.string.action_download, composer),
                        new ActionDispatcher(0, activity, MainActivity.class, "openDownloadPage", "openDownloadPage()V", 0, 6), null, 0L, composer, 0, 12);
            });
            // The label is resolved here with the composer and captured by the button content
            // below.
            String mappings = NodeUtils.stringResource(R.string.mappings_title, composer);
            // The mappings button pushes MappingsEvent, which the activity content draws as the
            // host-mapping screen.
            Buttons.filledButton(() -> navigate.apply(MappingsEvent.INSTANCE), null, true, null, null, null, null,
                    new Transition(-1624061170, (Function3) (scope, c, flags) -> {
                        ContentStyle.Icon((ContentStyle) MappingScreens.signpost.getValue(), null, null, 0L, (ContentScope) c);
                        text(mappings, (ContentScope) c);
                        return UnitValue.INSTANCE;
                    }, true), composer, 0, 6);
        });
        composer.endRestartGroup();
    }

    /** The profile list in a lazy column, its items given by content. */
    public static void ProfileContent(ScopeProvider listState, TaskFactory callbacks, Transform content, ContentScope composer, int changed) {
        composer.startGroup(1513092381);
        MathUtil.lazyList(0, 4, null, null, null, composer, null, content, null, androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth, null, false);
        // When the composer returns a restart scope, its update block reruns this function with
        // the same list state, callbacks and content.
        ScopeEntry scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new SwitchedFunction(listState, callbacks, content, 3);
        }
    }

    /**
     * A linear search by id; the first profile whose id matches wins.
     */
    private static String profileName(ProfileState profiles, String id) {
        Iterator iterator = profiles.profiles.iterator();
        while (iterator.hasNext()) {
            Profile profile = (Profile) iterator.next();
            if (profile.id.equals(id)) {
                return profile.alias != null ? profile.alias : profile.label;
            }
        }
        return "";
    }

    /**
     * Without a visual transformation, the field shows its text as typed.
     */
    static void field(String value, int labelRes, Transform onValueChange, ContentScope composer) {
        field(value, labelRes, onValueChange, null, composer);
    }

    private static void field(String value, int labelRes, Transform onValueChange, Object visualTransformation, ContentScope composer) {
        String label = NodeUtils.stringResource(labelRes, composer);
        Transition fieldLabel = new Transition(1474906530, (Function2) (c, changed) -> {
            text(label, (ContentScope) c);
            return UnitValue.INSTANCE;
        }, true);
        // The label is composed lazily through fieldLabel, and each change goes to onValueChange
        // rather than into value.
        TextFields.textField(value, onValueChange, androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth, true, null, fieldLabel,
                null, null, null, false, visualTransformation, null, null, true, 1, 1, null, null, composer, 0, 0, 0x1B080);
    }

    /** The password field, as dots until shown, and the Eye (or, while shown, EyeOff) that shows or hides it. */
    private static void password(SessionStateHolder holder, SessionState session, MutableValue shown, ContentScope composer) {
        // visible is read at composition; the click stores its opposite, and the next
        // recomposition swaps both the mask and the icon.
        boolean visible = (Boolean) shown.getValue();
        // A null transformation shows the password in plain text, while passwordMask shows dots.
        field(session.secret, R.string.field_password, new SwitchLambda(1, holder, SessionStateHolder.class, "setSecret", "setSecret(Ljava/lang/String;)V", 0, 18),
                visible ? null : TextFields.passwordMask, composer);
        ArrangementUtil.iconButton(() -> {
            shown.setValue(!visible);
            return UnitValue.INSTANCE;
        }, null, true, null, null, null, icon(visible ? IconCache.eyeOff : IconCache.eye), composer, 0, 0);
    }

    /** An icon button's content: the icon, in the content colour. */
    private static Transition icon(LazyValue icon) {
        return new Transition(-1524347096, (Function2) (c, changed) -> {
            ContentScope scope = (ContentScope) c;
            // The icon is tinted with the current scheme's content colour, so it follows a theme
            // switch.
            ContentStyle.Icon((ContentStyle) icon.getValue(), null, null, ((ColorScheme) scope.consume(LocalColorScheme.local)).contentColor, scope);
            return UnitValue.INSTANCE;
        }, true);
    }

    /**
     * Like remember in Compose: the first composition stores a new mutable state, and later ones
     * return the same object from the same slot.
     */
    private static MutableValue state(Object initial, ContentScope composer) {
        Object remembered = composer.rememberedValue();
        if (remembered == Composers.EMPTY) {
            remembered = ComposeUtils.createMutableState(initial);
            composer.updateRememberedValue(remembered);
        }
        return (MutableValue) remembered;
    }

    private static void button(int labelRes, AwaitAction onClick, ContentScope composer) {
        // The label is resolved from its resource on each composition, so it follows the current
        // locale.
        Buttons.filledButton(onClick, null, true, null, null, null, null, label(NodeUtils.stringResource(labelRes, composer)), composer, 0, 6);
    }

    /** A button's content that shows the text. */
    static Transition label(String text) {
        return new Transition(-1098273511, (Function3) (scope, composer, changed) -> {
            text(text, (ContentScope) composer);
            return UnitValue.INSTANCE;
        }, true);
    }

    static void text(String text, ContentScope composer) {
        // A null style lets the text use its default style.
        TextUtil.text(text, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 65534);
    }

    /** A layout node, as Compose's Column and Row emit it: its children are what content emits. */
    static void node(MeasurePolicy policy, CallbackHolder modifier, ContentScope composer, Runnable content) {
        // The key hash and the composition locals are captured before the node starts, and the
        // node is then given both.
        int keyHash = Long.hashCode(composer.keyHash);
        CompositionContext locals = composer.currentLocals();
        CallbackHolder materialized = MapFactory.materialize(composer, modifier != null ? modifier : EmptyModifier.INSTANCE);
        composer.startReusableNode();
        // On first insertion a new node is built with the constructor; otherwise the existing node
        // at this position is reused.
        if (composer.inserting) {
            composer.createNode(ComposeNode.constructor);
        } else {
            composer.useNode();
        }
        // The measure policy, locals, key hash and modifier are applied after the node is created
        // or reused, because they set properties of that node.
        ComposeTextUtils.updateState(composer, ComposeNode.setMeasurePolicy, policy);
        ComposeTextUtils.updateState(composer, ComposeNode.setLocalMap, locals);
        HashUtils.applyKeyHash(keyHash, composer, keyHash, ComposeNode.setKeyHash);
        ComposeTextUtils.updateState(composer, ComposeNode.setModifier, materialized);
        // content runs while the node is open, so everything it emits becomes the node's children;
        // endGroup(true) then closes the node.
        content.run();
        composer.endGroup(true);
    }
}
