/*
 * Runs the main screen: it holds screen state flows for the default-route flag, route counts and
 * pending user events, registers three result launchers while constructing, and hosts the Compose
 * UI. onCreate turns on edge-to-edge bars, launches two lifecycle-bound coroutines and installs
 * the content, reusing a host view if one is already there. The getters reach into the shared
 * DreyVpnApplication objects, so state outlives the activity. startPendingConnection takes and
 * clears a queued request under the holder's lock, builds a VpnProfile and passes it to the
 * application's connect; selectRoute and getRouteCounts query the mapping storage for routes.
 */
package com.renvoria.dreyvpn;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renvoria.router.R;

import java.util.Iterator;
import java.util.List;

import unnamed.BarStyle;
import unnamed.BaseActivity;
import unnamed.CharUtils;
import unnamed.Transition;
import unnamed.ComposeHostView;
import unnamed.ConnectTask;
import unnamed.ConnectionStateMachine;
import unnamed.ContentFactory;
import unnamed.ContentLayout;
import unnamed.DefaultRoute;
import unnamed.DispatcherPool;
import unnamed.EdgeToEdgeHelper;
import unnamed.FailureResult;
import unnamed.Job;
import unnamed.LauncherCallback;
import unnamed.LazyValue;
import unnamed.LifecycleTreeLookup;
import unnamed.EventHistory;
import unnamed.ObserveStateTask;
import unnamed.PendingConnection;
import unnamed.ProfileRepository;
import unnamed.ResultUtils;
import unnamed.Route;
import unnamed.RouteCounts;
import unnamed.MappingEntry;
import unnamed.MappingStorage;
import unnamed.RouteResult;
import unnamed.SavedStateTreeLookup;
import unnamed.SessionState;
import unnamed.SessionStateHolder;
import unnamed.MappingRepository;
import unnamed.MutableStateFlow;
import unnamed.StateFlowFactory;
import unnamed.StorageManager;
import unnamed.AppearanceStorage;
import unnamed.UiLambdas;
import unnamed.ViewModelInit;
import unnamed.ViewModelTreeLookup;
import unnamed.VpnCoroutineTask;
import unnamed.VpnProfile;

public final class MainActivity extends BaseActivity {
   public static final int initialFlags = 0;
   public final MutableStateFlow usingDefaultRoute;
   public final MutableStateFlow countState;
   /** What the screen is to tell the user next (ScreenEvents shows it), or null. */
   public final MutableStateFlow events;
   public final StorageManager permissionLauncher;
   public final StorageManager notificationLauncher;
   public final StorageManager prepareLauncher;
   public EventHistory navController;
   public Job selectJob;
   public final LazyValue lazyViewModel;

   public MainActivity() {
      super();
      this.usingDefaultRoute = StateFlowFactory.create(false);
      this.countState = StateFlowFactory.create(new RouteCounts(0, 0));
      this.events = StateFlowFactory.create(null);
      // Launchers are registered in the constructor, so each exists before onCreate runs.
      this.permissionLauncher = this.registerLauncher(new LauncherCallback(this, 0), new CharUtils(2));
      this.notificationLauncher = this.registerLauncher(new LauncherCallback(this, 1), new CharUtils(1));
      this.prepareLauncher = this.registerLauncher(new LauncherCallback(this, 2), new CharUtils(0));
      this.lazyViewModel = new LazyValue(new ViewModelInit(this, 0));
   }

   /**
    * These getters cast getApplication() and so need DreyVpnApplication to be the app's
    * Application class.
    */
   public final SessionStateHolder getConnectionState() {
      return ((DreyVpnApplication) this.getApplication()).connectionState;
   }

   public final MappingRepository getMappingRepository() {
      return (MappingRepository) ((DreyVpnApplication) this.getApplication()).lazyMappingRepository.getValue();
   }

   public final ProfileRepository getProfileRepository() {
      return (ProfileRepository) ((DreyVpnApplication) this.getApplication()).lazyProfiles.getValue();
   }

   public final AppearanceStorage getAppearanceStorage() {
      return (AppearanceStorage) ((DreyVpnApplication) this.getApplication()).lazyAppearance.getValue();
   }

   public final ConnectionStateMachine getStateMachine() {
      return ((DreyVpnApplication) this.getApplication()).stateTracker;
   }

   public final void startPendingConnection() {
      SessionStateHolder holder = this.getConnectionState();
      PendingConnection pending;
      // Reading and clearing pending under one lock means two callers cannot both start the same
      // queued request.
      synchronized (holder.lock) {
         pending = holder.pending;
         holder.pending = null;
         MutableStateFlow state = holder.state;
         Object value;
         // The compare-and-set retries until no other writer changed the state between the read
         // and the write.
         while (!state.compareAndSet(value = state.getValue(), SessionState.copy((SessionState) value, null, null, false, null, false, 255))) {}
      }
      // With nothing queued the method returns, but the state update above has already been
      // applied.
      if (pending == null) {
         return;
      }
      DreyVpnApplication app = (DreyVpnApplication) this.getApplication();
      boolean blank = pending.blank;
      long id = pending.id;
      VpnProfile profile;
      if (blank) {
         // A blank request starts a session without profile data.
         byte[] emptyConfig = new byte[0];
         // A blank profile keeps the queued id but has a null account id, empty login and secret,
         // does not persist, and carries the blank flag.
         profile = new VpnProfile(id, null, "", "", false, true, emptyConfig);
      } else {
         String profileId = pending.accountId;
         byte[] config = pending.config;
         String username = pending.login;
         String password = pending.secret;
         // Argument order below is account id, login, secret, persist flag, blank flag false, then
         // config bytes.
         boolean saveCredentials = pending.persist;
         profile = new VpnProfile(id, profileId, username, password, saveCredentials, false, config);
      }
      app.connect(profile);
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      BarStyle transparentStyle = new BarStyle(0, 0, 0, UiLambdas.DARK_MODE_DETECTOR);
      int lightScrim = EdgeToEdgeHelper.LIGHT_SCRIM;
      int darkScrim = EdgeToEdgeHelper.DARK_SCRIM;
      EdgeToEdgeHelper.enable(this, transparentStyle, new BarStyle(lightScrim, darkScrim, 0, UiLambdas.DARK_MODE_DETECTOR));
      // The state observer runs on the background dispatcher; both coroutines are tied to this
      // activity's lifecycle scope.
      CharUtils.launch(CharUtils.lifecycleScope(this), DispatcherPool.background, new ObserveStateTask(this, null, 0), 2);
      CharUtils.launch(CharUtils.lifecycleScope(this), null, new VpnCoroutineTask(this, null, 6), 3);
      ContentFactory contentFactory = new ContentFactory(this, 0);
      Transition content = new Transition(348274095, contentFactory, true);
      View child = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
      ComposeHostView existingHost;
      // An existing Compose host from an earlier setContentView is reused and only given the new
      // content, so a second host is not added.
      if (child instanceof ComposeHostView) {
         existingHost = (ComposeHostView) child;
      } else {
         existingHost = null;
      }
      if (existingHost != null) {
         existingHost.setParentCompositionContext(null);
         existingHost.setContent(content);
         return;
      }
      ComposeHostView host = new ComposeHostView(this);
      host.setParentCompositionContext(null);
      host.setContent(content);
      View decorView = getWindow().getDecorView();
      // Compose finds its lifecycle, view model store and saved state owners through these decor
      // view tags; each is set only when absent, so an owner already present is kept.
      if (LifecycleTreeLookup.find(decorView) == null) {
         decorView.setTag(R.id.view_tree_lifecycle_owner, this);
      }
      if (ViewModelTreeLookup.find(decorView) == null) {
         decorView.setTag(R.id.view_tree_view_model_store_owner, this);
      }
      if (SavedStateTreeLookup.find(decorView) == null) {
         decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
      }
      setContentView(host, ContentLayout.DEFAULT_PARAMS);
   }

   public final void requestRoute(String target) {
      // Route selection runs in ConnectTask on the background dispatcher; this call does not wait
      // for it or return its result.
      CharUtils.launch(CharUtils.lifecycleScope(this), DispatcherPool.background, new ConnectTask(this, target, null, 1), 2);
   }

   /**
    * Returns false only when no route is found. On success, usingDefaultRoute is set to whether the chosen
    * route is the default, and the route is passed to settings.
    */
   public final boolean selectRoute(String target) {
      Route route = ((DreyVpnApplication) this.getApplication()).findRoute(target);
      if (route == null) {
         return false;
      } else {
         // Example: with target null only the default route can be returned, so usingDefaultRoute
         // becomes true.
         Boolean isDefault = route.equals(DefaultRoute.DEFAULT);
         this.usingDefaultRoute.updateState(null, isDefault);
         this.getMappingRepository().applyRoute(route);
         return true;
      }
   }

   /**
    * Counts enabled entries and all matches for the default route; any throw during the lookup
    * yields RouteCounts(0, 0).
    */
   public final RouteCounts getRouteCounts() {
      Object result;
      try {
         RouteResult routeResult = ((MappingStorage) ((DreyVpnApplication) this.getApplication()).lazyMappingStorage.getValue()).resolve(DefaultRoute.DEFAULT);
         List entries = routeResult.entries;
         int enabledCount;
         if (entries.isEmpty()) {
            enabledCount = 0;
         } else {
            Iterator iterator = entries.iterator();
            enabledCount = 0;
            while (iterator.hasNext()) {
               // The pre-increment turns negative only after passing Integer.MAX_VALUE, which is
               // when the overflow error is thrown.
               if (((MappingEntry) iterator.next()).enabled && ++enabledCount < 0) {
                  throw new ArithmeticException("Count overflow has happened.");
               }
            }
         }
         // The total comes from matches, a different list from the entries counted above.
         int total = routeResult.matches.size();
         result = new RouteCounts(enabledCount, total);
      } catch (Throwable e) {
         result = new FailureResult(e);
      }
      return (RouteCounts) (ResultUtils.failureOf(result) != null ? new RouteCounts(0, 0) : result);
   }
}
