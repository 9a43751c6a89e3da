/*
 * Holds the connection state, session registry, event history and lazily built services that every
 * screen reaches through getApplication(), and starts and stops the VPN service. connect records
 * the profile in the registry with an expiry and then sends CONNECT to AppVpnService as a
 * foreground service; if that call throws, the entry is removed and the state machine ends the
 * request with Error. disconnect clears local state first and only then sends DISCONNECT, so the
 * app state is reset even when the service call is refused. findRoute picks the first of a named
 * route and the default route whose mapping lookup has matches.
 */
package com.renvoria.dreyvpn;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.AppServiceFactory;
import unnamed.AwaitAction;
import unnamed.CharUtils;
import unnamed.ConnectionAction;
import unnamed.ConnectionStateMachine;
import unnamed.ConnectionStatus;
import unnamed.DefaultRoute;
import unnamed.EventHistory;
import unnamed.FailureResult;
import unnamed.GeneralUtils;
import unnamed.IdGenerator;
import unnamed.SessionTracker;
import unnamed.LazyValue;
import unnamed.NamedRoute;
import unnamed.ResultUtils;
import unnamed.Route;
import unnamed.MappingStorage;
import unnamed.SessionEntry;
import unnamed.SessionStateHolder;
import unnamed.StorageManager;
import unnamed.VpnCoroutineTask;
import unnamed.VpnProfile;
import unnamed.WidgetStatus;

public final class DreyVpnApplication extends Application {
   public static final int companionMarker = 0;
   public final ConnectionStateMachine stateTracker = new ConnectionStateMachine();
   public final SessionStateHolder connectionState = new SessionStateHolder();
   /**
    * Reads and writes of its holder map below all synchronize on its secondary field, keyed by
    * profile id.
    */
   public final StorageManager sessionRegistry = new StorageManager(15);
   public final EventHistory history = new EventHistory();
   public final SessionTracker logBuffer;
   public final IdGenerator idGenerator;
   public final LazyValue lazyStore;
   public final LazyValue lazyProfileManager;
   public final LazyValue lazyProfiles;
   public final LazyValue lazyMappingStorage;
   public final LazyValue lazyMappingRepository;
   public final LazyValue lazyAppearance;
   public final LazyValue lazyCredentialStore;
   /** The widget's status, kept by the status observer; null until it first publishes. */
   public volatile WidgetStatus widgetStatus;

   public DreyVpnApplication() {
      super();
      this.logBuffer = new SessionTracker();
      this.idGenerator = new IdGenerator(0);
      // Each LazyValue gets the same factory class with its own index, 0 through 6, which decides
      // which service it yields.
      this.lazyStore = new LazyValue(new AppServiceFactory(this, 0));
      this.lazyProfileManager = new LazyValue(new AppServiceFactory(this, 1));
      this.lazyProfiles = new LazyValue(new AppServiceFactory(this, 2));
      this.lazyMappingStorage = new LazyValue(new AppServiceFactory(this, 3));
      this.lazyMappingRepository = new LazyValue(new AppServiceFactory(this, 4));
      this.lazyAppearance = new LazyValue(new AppServiceFactory(this, 5));
      this.lazyCredentialStore = new LazyValue(new AppServiceFactory(this, 6));
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      CharUtils.launch(GeneralUtils.getScope(), null, new VpnCoroutineTask(this, null, 1), 3);
   }

   /**
    * Candidates are tried in order: the named route, only when target is non-null, then the
    * default route. With target null only the default is checked.
    */
   public final Route findRoute(String target) {
      Object found = null;
      Route namedRoute = target != null ? new NamedRoute(target) : null;
      Route[] candidates = new Route[]{namedRoute, DefaultRoute.DEFAULT};
      ArrayList<Route> routes = new ArrayList<>();

      for (int index = 0; index < 2; ++index) {
         Route candidate = candidates[index];
         if (candidate != null) {
            routes.add(candidate);
         }
      }

      int size = routes.size();
      int position = 0;
      while (position < size) {
         Object item = routes.get(position);
         position++;
         Route route = (Route) item;
         Object usable;
         try {
            // usable is an Object because it holds either the Boolean from the lookup or a
            // FailureResult for a caught throw.
            usable = !((MappingStorage) this.lazyMappingStorage.getValue()).resolve(route).matches.isEmpty();
         } catch (Throwable e) {
            usable = new FailureResult(e);
         }
         // A route whose lookup fails is still offered.
         if (usable instanceof FailureResult) {
            usable = Boolean.TRUE;
         }
         // The first usable candidate wins, so a named route with matches is preferred over the
         // default.
         if ((Boolean) usable) {
            found = item;
            break;
         }
      }

      // Null only when every candidate resolved without throwing and had no matches.
      return (Route) found;
   }

   public final void connect(VpnProfile profile) {
      StorageManager registry = this.sessionRegistry;
      synchronized (registry.secondary) {
         // Expired entries are dropped before the new one is added, under the same lock.
         registry.evictExpired();
         // The entry expires one minute after the start request.
         ((LinkedHashMap) registry.holder).put(profile.id, new SessionEntry(profile, ((Number) ((AwaitAction) registry.primary).invoke()).longValue() + 60000L));
      }

      Object result;
      try {
         Intent intent = new Intent(this, AppVpnService.class).setAction("com.renvoria.dreyvpn.vpn.CONNECT")
               .putExtra("session_id", profile.id);
         // Any throw from starting the service is kept as a FailureResult instead of escaping
         // connect.
         result = startForegroundService(intent);
      } catch (Throwable e) {
         result = new FailureResult(e);
      }
      Throwable error = ResultUtils.failureOf(result);
      // error is non-null only when the start call threw.
      if (error != null) {
         Log.e("DreyVpnApplication", "session_start_failed:" + error.getClass().getSimpleName());
         // The entry added above is removed so the failed start leaves no registered session
         // behind.
         StorageManager registryOnFailure = this.sessionRegistry;
         synchronized (registryOnFailure.secondary) {
            ((LinkedHashMap) registryOnFailure.holder).remove(Long.valueOf(profile.id));
         }
         this.stateTracker.completeRequest(profile.id, ConnectionStatus.Error);
      }

   }

   public final boolean disconnect() {
      this.connectionState.reset();
      StorageManager registry = this.sessionRegistry;
      synchronized (registry.secondary) {
         ((LinkedHashMap) registry.holder).clear();
      }

      // The state machine learns of the disconnect before the service is asked to stop.
      this.stateTracker.handleEvent(ConnectionAction.INSTANCE);
      Object result;
      try {
         Intent intent = new Intent(this, AppVpnService.class).setAction("com.renvoria.dreyvpn.vpn.DISCONNECT");
         result = startService(intent);
      } catch (Throwable e) {
         result = new FailureResult(e);
      }
      Throwable error = ResultUtils.failureOf(result);
      if (error != null) {
         Log.w("DreyVpnApplication", "disconnect_start_refused:" + error.getClass().getSimpleName());
      }

      // True when startService did not throw; local state was cleared either way.
      return !(result instanceof FailureResult);
   }
}
