/*
 * Runs one user action chosen by kind against the receiver captured by the lambda, which is the
 * main activity for every kind except kind 8, where it is a form view model. The actions clear a
 * profile's stored credentials, open a download page, reset two form fields, toggle between light
 * and dark theme, start a connection, or disconnect. Both connection paths record a
 * PendingConnection under the session holder's lock, then either start it at once or launch the
 * VPN consent request, and for kind 11 a notification permission request. When their checks fail,
 * they send ConnectionAction to the state machine instead.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;

import java.util.Arrays;

public final class ActionDispatcher extends LambdaBase implements AwaitAction {
    public final int kind;

    public ActionDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        int dark = 0;
        int canStart = 1;
        Connecting session = null;
        Object result = null;
        switch (kind) {
            case 5:
                {
                    MainActivity activity = (MainActivity) this.receiver;
                    String accountId = ((SessionState) activity.getConnectionState().stateFlow.source.getValue()).profileId;
                    if (accountId != null) {
                        Object outcome;
                        // A deletion failure is caught as a result value, so the state update
                        // below runs whether or not deletion succeeded; only the exception's class
                        // name is logged.
                        try {
                            Application application = activity.getApplication();
                            CredentialStore store = (CredentialStore) ((DreyVpnApplication) application).lazyCredentialStore.getValue();
                            ((StorageManager) store.secretStore.value).deleteEncrypted(accountId, "credentials");
                            outcome = UnitValue.INSTANCE;
                        } catch (Throwable error) {
                            outcome = new FailureResult(error);
                        }
                        Throwable failure = ResultUtils.failureOf(outcome);
                        if (failure != null) {
                            Log.e("MainActivity", "credential_clear_failed:".concat(failure.getClass().getSimpleName()));
                        }
                        SessionStateHolder holder = activity.getConnectionState();
                        synchronized (holder.lock) {
                            // The state is reset only if the same profile is still selected and no
                            // connection is pending, so a profile switch or a start recorded
                            // meanwhile is left alone.
                            if (GeneralUtils.areEqual(((SessionState) holder.state.getValue()).profileId, accountId) && holder.pending == null) {
                                MutableStateFlow flow = holder.state;
                                Object value;
                                // Retry until the compare-and-set wins.
                                while (!flow.compareAndSet(value = flow.getValue(),
                                        SessionState.copy((SessionState) value, "", "", false, SaveStatus.None, false, 451))) {}
                            }
                        }
                    }
                    return UnitValue.INSTANCE;
                }
            case 6:
                {
                    Context context = (MainActivity) this.receiver;
                    try {
                        Uri uri = Uri.parse("https://downloads.example/#download");
                        context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    } catch (ActivityNotFoundException error) {
                        Log.e("MainActivity", "download_page_open_failed:".concat(error.getClass().getSimpleName()));
                    }
                    return UnitValue.INSTANCE;
                }
            case 8:
                {
                    MutableStateFlow uiState = ((FormViewModel) this.receiver).uiState;
                    // Copies the form state with two string fields set to empty and writes it back
                    // through updateState.
                    uiState.updateState(null, FormState.copy((FormState) uiState.getValue(), null, null, "", "", null, null, 3));
                    return UnitValue.INSTANCE;
                }
            case 10:
                {
                    MainActivity activity = (MainActivity) this.receiver;
                    int systemDark;
                    if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        systemDark = 1;
                    } else {
                        systemDark = 0;
                    }
                    AppearanceStorage settings = activity.getAppearanceStorage();
                    ThemeMode current = (ThemeMode) activity.getAppearanceStorage().mode.source.getValue();
                    int ordinal = current.ordinal();
                    // Ordinal 0 takes the system setting, ordinal 1 leaves dark at 0 and ordinal 2
                    // sets it to 1. Any other ordinal reports an unmatched branch and returns
                    // null.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                Errors.noWhenBranchMatched();
                                return result;
                            }
                            dark = 1;
                        }
                    } else {
                        dark = systemDark;
                    }
                    // Flip the effective theme; when the flip matches the system setting, follow the system again.
                    ThemeMode next;
                    // Example: system light (0) with ordinal 2 (dark 1) flips to 0, which equals
                    // the system, so System is stored. Ordinal 0 on a dark system (dark 1) flips
                    // to 0, which differs from 1, so Light is stored.
                    if ((dark ^ 1) == systemDark) {
                        next = ThemeMode.System;
                    } else if (dark == 0) {
                        next = ThemeMode.Dark;
                    } else {
                        next = ThemeMode.Light;
                    }
                    // The choice is saved in preferences by enum name before the in-memory state
                    // is updated.
                    settings.preferences.edit().putString("theme_mode", next.name()).apply();
                    settings.mutableMode.updateState(null, next);
                    result = UnitValue.INSTANCE;
                    return result;
                }
            case 11:
                {
                    MainActivity activity = (MainActivity) this.receiver;
                    SessionState state = (SessionState) activity.getConnectionState().stateFlow.source.getValue();
                    OvpnFound keyMaterial = state.keyMaterial;
                    // Nothing happens without key material, or when whenIdle rejects the
                    // ContainsProfileAction built from the activity and current state.
                    if (keyMaterial != null && activity.getStateMachine().whenIdle(new ContainsProfileAction(activity, state, keyMaterial, 5))) {
                        Object currentState = activity.getStateMachine().state.source.getValue();
                        Connecting allocated;
                        // Only a Connecting state carries the session id the pending connection
                        // needs; in any other state the action stops here.
                        if (currentState instanceof Connecting) {
                            allocated = (Connecting) currentState;
                        } else {
                            allocated = null;
                        }
                        if (allocated != null) {
                            long sessionId = allocated.sessionId;
                            SessionStateHolder holder = activity.getConnectionState();
                            Object lock = holder.lock;
                            prepare: {
                                synchronized (lock) {
                                    SessionState latest = (SessionState) holder.state.getValue();
                                    OvpnFound latestKey = latest.keyMaterial;
                                    // A pending connection is recorded only for a positive session
                                    // id with key material, non-blank login and secret, and
                                    // nothing already pending. Otherwise control leaves the block
                                    // and ConnectionAction is sent.
                                    if (sessionId <= 0L || latestKey == null || StringSplitter.isBlank(latest.login) || StringSplitter.isBlank(latest.secret) || holder.pending != null) {
                                        break prepare;
                                    }
                                    byte[] bytes = latestKey.content;
                                    // The key bytes are copied, so the pending connection keeps
                                    // its own array, untouched by later changes to the state's
                                    // array.
                                    byte[] copy = Arrays.copyOf(bytes, bytes.length);
                                    String login = latest.login;
                                    String secret = latest.secret;
                                    String accountId = latest.profileId;
                                    boolean persist = latest.persist;
                                    holder.pending = new PendingConnection(sessionId, login, secret, accountId, persist, false, copy);
                                    holder.state.updateState(null, SessionState.copy(latest, null, null, false, null, true, 255));
                                }
                                // On Android 13 and later without the notification permission, the
                                // permission request is launched and the action returns with the
                                // pending connection already recorded.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                        && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                    activity.notificationLauncher.launchContract("android.permission.POST_NOTIFICATIONS");
                                    return UnitValue.INSTANCE;
                                }
                                // VpnService.prepare returns null when VPN consent is already
                                // held, so the connection starts at once; otherwise its intent is
                                // launched to ask the user.
                                Intent intent = VpnService.prepare(activity);
                                if (intent == null) {
                                    activity.startPendingConnection();
                                    return UnitValue.INSTANCE;
                                }
                                activity.prepareLauncher.launchContract(intent);
                                return UnitValue.INSTANCE;
                            }
                            // Reached only through break prepare, when the checks above rejected
                            // the session.
                            activity.getStateMachine().handleEvent(ConnectionAction.INSTANCE);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
            case 12:
                {
                    Activity activity = (MainActivity) this.receiver;
                    // Disconnecting is handed to the application object, not the activity.
                    Application application = activity.getApplication();
                    ((DreyVpnApplication) application).disconnect();
                    return UnitValue.INSTANCE;
                }
            case 13:
                {
                    MainActivity activity = (MainActivity) this.receiver;
                    ConnectionStateMachine machine = activity.getStateMachine();
                    synchronized (machine.lock) {
                        // A queued or current request blocks a new start: canStart becomes 0 and
                        // everything after the lock is skipped.
                        if ((machine.queuedRequestId == null && machine.currentRequestId == null ? 0 : 1) != 0) {
                            canStart = 0;
                        } else {
                            // A local request starts only when the default host mappings can be
                            // selected and have enabled entries; otherwise nothing below runs.
                            if (activity.selectRoute(null) && activity.getRouteCounts().count != 0) {
                                activity.getStateMachine().handleEvent(new StartEvent());
                            }
                        }
                    }
                    // canStart stays 1 whenever no request was active, even if no StartEvent was
                    // sent, so the state check below still runs.
                    if (canStart != 0) {
                        Object currentState = activity.getStateMachine().state.source.getValue();
                        if (currentState instanceof Connecting) {
                            session = (Connecting) currentState;
                            result = session;
                        }
                        if (result != null) {
                            long sessionId = session.sessionId;
                            SessionStateHolder holder = activity.getConnectionState();
                            Object lock = holder.lock;
                            prepare: {
                                synchronized (lock) {
                                    // Unlike kind 11, there is no login, secret or key check here:
                                    // the pending connection gets empty strings, an empty key
                                    // array and true as its sixth argument.
                                    if (sessionId <= 0L || holder.pending != null) {
                                        break prepare;
                                    }
                                    byte[] noKey = new byte[0];
                                    holder.pending = new PendingConnection(sessionId, "", "", null, false, true, noKey);
                                    MutableStateFlow flow = holder.state;
                                    Object value;
                                    // Retry until the compare-and-set wins.
                                    while (!flow.compareAndSet(value = flow.getValue(),
                                            SessionState.copy((SessionState) value, null, null, false, null, true, 255))) {}
                                }
                                Intent intent = VpnService.prepare(activity);
                                if (intent == null) {
                                    activity.startPendingConnection();
                                    return UnitValue.INSTANCE;
                                }
                                activity.prepareLauncher.launchContract(intent);
                                return UnitValue.INSTANCE;
                            }
                            activity.getStateMachine().handleEvent(ConnectionAction.INSTANCE);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
        }
        // Kinds other than 5, 6, 8, 10, 11, 12 and 13 reach this throw.
        throw new UnsupportedOperationException("kind " + kind);
    }
}
