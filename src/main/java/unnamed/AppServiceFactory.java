/*
 * Builds one storage or repository object chosen by kind, taking its dependencies from the
 * application's holder fields and shared-preference files. Holder values are read only when invoke
 * runs, so asking for one object can make the holders it depends on produce their values first.
 * Cases 1 and 3 each open the same "mapping_metadata" file and wrap it in a new holder.
 */
package unnamed;

import com.renvoria.dreyvpn.DreyVpnApplication;

import java.util.Objects;

public final class AppServiceFactory implements AwaitAction {

   public final int kind;
   public final DreyVpnApplication application;

   public AppServiceFactory(DreyVpnApplication owner, int kind) {
      this.kind = kind;
      this.application = owner;
   }

   @Override
   public Object invoke() {
      DreyVpnApplication host = this.application;
      switch(this.kind) {
         case 0:
            // Mode 0 is Context.MODE_PRIVATE, and requireNonNull fails at once if the platform
            // returns no preferences.
            return new ProfileStorage(Objects.requireNonNull(host.getSharedPreferences("profile_metadata", 0)));
         case 1:
            // Needs the store and credential holders, so both are resolved here.
            return new ProfileManager(
               (ProfileStorage)host.lazyStore.getValue(),
               new ComponentHolder(host, 2),
               new ComponentHolder(28, Objects.requireNonNull(host.getSharedPreferences("mapping_metadata", 0))),
               (CredentialStore)host.lazyCredentialStore.getValue()
            );
         case 2:
            // The repository gets a callback bound to the state tracker's runWhenDisconnected
            // method.
            return new ProfileRepository((ProfileManager)host.lazyProfileManager.getValue(), (ProfileStorage)host.lazyStore.getValue(), new SwitchLambda(1, host.stateTracker, ConnectionStateMachine.class, "runWhenDisconnected", "runWhenDisconnected(Lkotlin/jvm/functions/Function0;)Z", 0, 6));
         case 3:
            return new MappingStorage(new ComponentHolder(28, Objects.requireNonNull(host.getSharedPreferences("mapping_metadata", 0))));
         case 4:
            return new MappingRepository((MappingStorage)host.lazyMappingStorage.getValue(), new SwitchLambda(1, host.stateTracker, ConnectionStateMachine.class, "runWhenDisconnected", "runWhenDisconnected(Lkotlin/jvm/functions/Function0;)Z", 0, 5));
         case 5:
            return new AppearanceStorage(Objects.requireNonNull(host.getSharedPreferences("appearance", 0)));
         // Any other kind, including negative values or values above 5, produces a
         // CredentialStore.
         default:
            return new CredentialStore(new ComponentHolder(host, 2));
      }
   }
}
