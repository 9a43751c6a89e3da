/*
 * Hosts the main screen and hands a queued connect request to the VPN service. The activity reads
 * its shared stores from the RouterApplication instance. startPendingConnection takes the request
 * out of the PendingConnectStore and checks it. It then copies the request into the application's
 * expiring request map under its session id, and only after that starts AppVpnService with that
 * id, so the service can look the full request up when it handles CONNECT. If starting the service
 * fails, the map entry is removed and the session is marked Error. onCreate styles the system
 * bars, launches two lifecycle-scope tasks and installs the composed UI.
 */
package com.renvoria.router;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renvoria.router.vpn.AppVpnService;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ActivityResultHandler;
import unnamed.BarStyle;
import unnamed.Clock;
import unnamed.CommonUtils;
import unnamed.ComposableContent;
import unnamed.ConnectRequest;
import unnamed.ConnectionStatus;
import unnamed.ContentComposeView;
import unnamed.ContentDefaults;
import unnamed.CoroutineLauncher;
import unnamed.DarkModeResolver;
import unnamed.DataHolder;
import unnamed.DispatcherProvider;
import unnamed.Errors;
import unnamed.ExpiringRequest;
import unnamed.HostActivity;
import unnamed.LazyValue;
import unnamed.LifecycleTask;
import unnamed.LifecycleViewTree;
import unnamed.LogStore;
import unnamed.MainActivityInitializer;
import unnamed.MainActivityTask;
import unnamed.MainScreenContent;
import unnamed.MessageTask;
import unnamed.MutableStateHolder;
import unnamed.PendingConnectRequest;
import unnamed.PendingConnectStore;
import unnamed.PendingUiState;
import unnamed.PermissionHolder;
import unnamed.ProfileRepository;
import unnamed.ResultContract;
import unnamed.ResultFailure;
import unnamed.ResultUtil;
import unnamed.SavedStateViewTree;
import unnamed.SessionStatusStore;
import unnamed.SettingsStore;
import unnamed.SystemBarStyler;
import unnamed.TextUtil;
import unnamed.ViewModelViewTree;

public final class MainActivity extends HostActivity {
    /**
     * Both launchers are created as field initializers, so registration happens at construction,
     * before onCreate runs. Each one hands this activity to an ActivityResultHandler, and the two
     * differ only by the second argument.
     */
    public final DataHolder vpnPrepareLauncher = registerForResult(new ResultContract(1), new ActivityResultHandler(this, 0));

    public final DataHolder notifyPermissionLauncher = registerForResult(new ResultContract(0), new ActivityResultHandler(this, 1));

    public final LazyValue lazyRegistry = new LazyValue(new MainActivityInitializer(this, 0));

    public PermissionHolder vpnPermissionHolder;

    public static final int FLAGS_NONE = 0;

    /**
     * Every store getter casts getApplication() to RouterApplication, so these getters throw
     * ClassCastException if the running Application is any other type. The getClass call raises a
     * NullPointerException on a null application before the cast.
     */
    public final PendingConnectStore getPendingStore() {
        Application application = getApplication();
        application.getClass();
        return ((RouterApplication) application).pendingStore;
    }

    /**
     * Settings, profiles and logs are read through the application's holder getValue calls, while
     * the pending and session stores are plain fields read directly.
     */
    public final SettingsStore getSettingsStore() {
        Application application = getApplication();
        application.getClass();
        return (SettingsStore) ((RouterApplication) application).settingsHolder.getValue();
    }

    public final ProfileRepository getProfileRepo() {
        Application application = getApplication();
        application.getClass();
        return (ProfileRepository) ((RouterApplication) application).profileRepoHolder.getValue();
    }

    public final LogStore getLogStore() {
        Application application = getApplication();
        application.getClass();
        return (LogStore) ((RouterApplication) application).logHolder.getValue();
    }

    public final SessionStatusStore getSessionStore() {
        Application application = getApplication();
        application.getClass();
        return ((RouterApplication) application).sessionStore;
    }

    /**
     * Consumes the pending request at most once. Under the store lock it reads and clears the
     * pending slot and resets the UI state, so a second call finds null and returns without doing
     * anything. It then checks the request's preconditions, parks a copy in the application's
     * expiring request map, and starts the service with only the session id in the intent, so
     * profile bytes and password are not put into Intent extras.
     */
    public final void startPendingConnection() {
        PendingConnectStore store = getPendingStore();
        PendingConnectRequest pending;
        Object value;
        synchronized (store.lock) {
            pending = store.pending;
            store.pending = null;
            MutableStateHolder state = store.state;
            // This is a compare-and-set retry loop. If another thread changes the state between
            // getValue and compareAndSet, the copy is rebuilt from the newer value instead of
            // overwriting it.
            do {
                value = state.getValue();
            } while (!state.compareAndSet(value, PendingUiState.copy((PendingUiState) value, null, null, false, null, false, 255)));
        }
        if (pending != null) {
            Application application = getApplication();
            application.getClass();
            DataHolder requests = ((RouterApplication) application).profileCache;
            long sessionId = pending.sessionId;
            String profileName = pending.profileName;
            byte[] profileData = pending.profileData;
            String username = pending.username;
            String password = pending.password;
            boolean saveCredentials = pending.saveCredentials;
            // getClass raises a NullPointerException on a null username or password before the
            // value checks below run.
            username.getClass();
            password.getClass();
            // The preconditions are checked in this order: a positive session id, non-empty
            // profile bytes, a non-blank username and a non-empty password. The first one that
            // fails goes to Errors.requireFailed and nothing is queued. For example, sessionId 0
            // fails at once even when the rest are valid, while a password of a single space
            // passes because only its length is checked.
            if (sessionId > 0L) {
                if (profileData.length != 0) {
                    if (!TextUtil.isBlank(username)) {
                        if (password.length() > 0) {
                            requests.getClass();
                            // The lock object in the holder's second field guards the map held in
                            // third. prune runs before the insert, and put replaces any earlier
                            // entry for the same session id.
                            synchronized (requests.second) {
                                requests.prune();
                                Map map = (LinkedHashMap) requests.third;
                                Long key = sessionId;
                                // The bytes are copied, so later writes to the pending request's
                                // array cannot change the queued request.
                                byte[] dataCopy = Arrays.copyOf(profileData, profileData.length);
                                ConnectRequest request = new ConnectRequest(sessionId, profileName, username, password, saveCredentials, dataCopy);
                                // the queued request stays valid for one minute
                                long expiresAt = ((Number) ((Clock) requests.first).now()).longValue() + 60000L;
                                // The entry carries now + 60000. For example, a clock reading of
                                // 5000 gives an expiry of 65000.
                                map.put(key, new ExpiringRequest(request, expiresAt));
                            }
                            Object result;
                            // A failure to start the service is captured as a ResultFailure value
                            // instead of propagating, so the cleanup below still runs.
                            try {
                                int flags = AppVpnService.DEFAULT_FLAGS;
                                long requestId = pending.sessionId;
                                // Only the session id travels in the intent. The service removes
                                // the full request from the same map by this id.
                                Intent intent = new Intent(this, AppVpnService.class).setAction("com.renvoria.router.vpn.CONNECT")
                                        .putExtra("session_id", requestId);
                                intent.getClass();
                                result = startForegroundService(intent);
                            } catch (Throwable error) {
                                result = new ResultFailure(error);
                            }
                            // If the service could not be started, nothing will consume the queued
                            // entry. It is removed under the same lock, and the session status for
                            // this id is set to Error.
                            if (ResultUtil.errorOf(result) != null) {
                                Application failedApplication = getApplication();
                                failedApplication.getClass();
                                DataHolder failedRequests = ((RouterApplication) failedApplication).profileCache;
                                long failedId = pending.sessionId;
                                synchronized (failedRequests.second) {
                                    ExpiringRequest removed = (ExpiringRequest) ((LinkedHashMap) failedRequests.third).remove(Long.valueOf(failedId));
                                }
                                getSessionStore().updateStatus(pending.sessionId, ConnectionStatus.Error);
                            }
                            return;
                        } else {
                            Errors.requireFailed("Failed requirement.");
                            return;
                        }
                    } else {
                        Errors.requireFailed("Failed requirement.");
                        return;
                    }
                } else {
                    Errors.requireFailed("Failed requirement.");
                    return;
                }
            } else {
                Errors.requireFailed("Failed requirement.");
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int defaultScrim = SystemBarStyler.lightScrim;
        SystemBarStyler.enable(this, new BarStyle(0, 0, 0, DarkModeResolver.AUTO), new BarStyle(SystemBarStyler.lightScrim, SystemBarStyler.darkScrim, 0, DarkModeResolver.AUTO));
        CoroutineLauncher.launch(CommonUtils.lifecycleScope(this), DispatcherProvider.io, new MainActivityTask(this, null, 0), 2);
        CoroutineLauncher.launch(CommonUtils.lifecycleScope(this), null, new LifecycleTask(this, null, 5), 3);
        ComposableContent content = new ComposableContent(1182236240, new MainScreenContent(this, 0), true);
        ViewGroup.LayoutParams layoutParams = ContentDefaults.layoutParams;
        // If the content frame's first child is already a ContentComposeView, only its content is
        // replaced. Otherwise a new view is created and installed with setContentView.
        View childAt = ((ViewGroup) getWindow().getDecorView().
            findViewById(android.R.id.content)).getChildAt(0);
        ContentComposeView existingView;
        if (childAt instanceof ContentComposeView) {
            existingView = (ContentComposeView) childAt;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
            return;
        } else {
            ContentComposeView composeView = new ContentComposeView(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            View decorView = getWindow().getDecorView();
            // Before setContentView, this activity is set on the decor view as lifecycle, view
            // model store and saved state registry owner. Each tag is set only when no owner is
            // found, so an owner that is already present is kept.
            if (LifecycleViewTree.findLifecycleOwner(decorView) == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewModelViewTree.findViewModelStoreOwner(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (SavedStateViewTree.findSavedStateRegistryOwner(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            this.setContentView(composeView, ContentDefaults.layoutParams);
            return;
        }
    }

    /**
     * Launches a MessageTask carrying the text on the IO dispatcher in the lifecycle scope and
     * returns at once, without waiting for it.
     */
    public final void showMessage(String message) {
        CoroutineLauncher.launch(CommonUtils.lifecycleScope(this), DispatcherProvider.io, new MessageTask(this, message, null, 1), 2);
    }
}
