package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;

import java.util.Arrays;

/**
 * Runs one of several unrelated actions, chosen by `kind`. The receiver is cast to the type that
 * case expects, so pairing a kind with the wrong receiver throws ClassCastException.
 */
public final class ActionDispatcher extends LambdaBase implements AwaitAction {
    public final int kind;

    public ActionDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        // These locals are scratch values shared by the cases: `dark` is used by case 10,
        // `canStart`, `session` and `result` by case 13.
        int dark = 0;
        int canStart = 1;
        Connecting session = null;
        Object result = null;
        switch (kind) {
            case 8:
                {
                    MutableStateFlow uiState = ((FormViewModel) this.receiver).uiState;
                    uiState.updateState(null, FormState.copy((FormState) uiState.getValue(), null, null, "", "", null, null, 3));
                    return UnitValue.INSTANCE;
                }
            case 11:
                {
                    MainActivity activity = (MainActivity) this.receiver;
                    int stable = MainActivity.initialFlags;
                    SessionState state = (SessionState) activity.getConnectionState().stateFlow.source.getValue();
                    OvpnFound keyMaterial = state.keyMaterial;
                    // A credential connect starts only when key material exists and the state
                    // tracker accepts the start.
                    if (keyMaterial != null && activity.getRouteEngine().whenIdle(new ContainsProfileAction(activity, state, keyMaterial, 5))) {
                        Object currentState = activity.getRouteEngine().state.source.getValue();
                        Connecting allocated;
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
                                    // If any precondition fails, the connection is not prepared
                                    // and control falls through to AbortEvent.
                                    if (sessionId <= 0L || latestKey == null || StringSplitter.isBlank(latest.login) || StringSplitter.isBlank(latest.secret) || holder.pending != null) {
                                        break prepare;
                                    }
                                    byte[] bytes = latestKey.content;
                                    // The key bytes are copied so the pending connection does not
                                    // hold the state's array.
                                    byte[] copy = Arrays.copyOf(bytes, bytes.length);
                                    String login = latest.login;
                                    String secret = latest.secret;
                                    String accountId = latest.profileId;
                                    boolean persist = latest.persist;
                                    holder.pending = new PendingConnection(sessionId, login, secret, accountId, persist, false, copy);
                                    holder.state.updateState(null, SessionState.copy(latest, null, null, false, null, true, 255));
                                }
                                // On API 33+ without notification permission, only the permission
                                // request is launched here and no connection is started.
                                if (Build.VERSION.SDK_INT >= 33
                                        && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                                    activity.notificationLauncher.launchContract("android.permission.POST_NOTIFICATIONS");
                                    return UnitValue.INSTANCE;
                                }
                                // VpnService.prepare returns null when VPN consent is already
                                // granted. Otherwise its consent intent must be launched first.
                                Intent intent = VpnService.prepare(activity);
                                if (intent == null) {
                                    activity.startPendingConnection();
                                    return UnitValue.INSTANCE;
                                }
                                activity.prepareLauncher.launchContract(intent);
                                return UnitValue.INSTANCE;
                            }
                            // This is reached only when the prepare block was left through `break
                            // prepare`.
                            activity.getRouteEngine().handleEvent(ConnectionAction.INSTANCE);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
            case 12:
                {
                    Activity activity = (MainActivity) this.receiver;
                    int stable = MainActivity.initialFlags;
                    Application application = activity.getApplication();
                    ((DreyVpnApplication) application).disconnect();
                    return UnitValue.INSTANCE;
                }
            case 13:
                {
                    MainActivity activity = (MainActivity) this.receiver;
                    int stable = MainActivity.initialFlags;
                    ConnectionStateMachine machine = activity.getRouteEngine();
                    synchronized (machine.lock) {
                        // Nothing starts while a request is pending or active.
                        if ((machine.queuedRequestId == null && machine.currentRequestId == null ? 0 : 1) != 0) {
                            canStart = 0;
                        } else {
                            int stableAgain = MainActivity.initialFlags;
                            // A local request starts only when the default host mappings can be
                            // selected and have enabled entries; otherwise nothing below runs.
                            if (activity.selectRoute(null) && activity.getRouteCounts().count != 0) {
                                activity.getRouteEngine().handleEvent(new StartEvent());
                            }
                        }
                    }
                    if (canStart != 0) {
                        Object currentState = activity.getRouteEngine().state.source.getValue();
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
                                    if (sessionId <= 0L || holder.pending != null) {
                                        break prepare;
                                    }
                                    // This is a connect without credentials: an empty key and
                                    // blank login and secret, with the sixth flag set to true.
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
                            activity.getRouteEngine().handleEvent(ConnectionAction.INSTANCE);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
        }
        throw new UnsupportedOperationException("kind " + kind);
    }
}
