package unnamed;

import com.renvoria.dreyvpn.DreyVpnApplication;

import java.util.Objects;

/**
 * Builds one application service per kind. Some kinds get their dependencies from the
 * application's lazy properties.
 */
public final class AppServiceFactory implements AwaitAction {

   public final int kind;
   public final DreyVpnApplication application;

   public AppServiceFactory(DreyVpnApplication owner, int kind) {
      this.kind = kind;
      this.application = owner;
   }

   @Override
   public Object invoke() {
      int kind = this.kind;
      DreyVpnApplication host = this.application;
      switch(kind) {
         case 0:
            int marker = DreyVpnApplication.companionMarker;
            // Preference file names act as storage keys, so renaming one loses the data already
            // saved under it. Mode 0 keeps the file private to the app.
            return new ProfileStorage(Objects.requireNonNull(host.getSharedPreferences("profile_metadata", 0)));
         case 1:
            marker = DreyVpnApplication.companionMarker;
            // Profiles and mapping storage both read the same mapping_metadata preferences file.
            return new ProfileManager(
               (ProfileStorage)host.lazyStore.getValue(),
               new ComponentHolder(host, 2),
               new ComponentHolder(28, Objects.requireNonNull(host.getSharedPreferences("mapping_metadata", 0))),
               (CredentialStore)host.lazyLogger.getValue()
            );
         case 2:
            marker = DreyVpnApplication.companionMarker;
            return new ProfileRepository((ProfileManager)host.lazyPrefs.getValue(), (ProfileStorage)host.lazyStore.getValue(), new SwitchLambda(1, host.stateTracker, ConnectionStateMachine.class, "runWhenDisconnected", "runWhenDisconnected(Lkotlin/jvm/functions/Function0;)Z", 0, 6));
         case 3:
            marker = DreyVpnApplication.companionMarker;
            return new MappingStorage(new ComponentHolder(28, Objects.requireNonNull(host.getSharedPreferences("mapping_metadata", 0))));
         case 4:
            marker = DreyVpnApplication.companionMarker;
            return new MappingRepository((MappingStorage)host.lazyRouter.getValue(), new SwitchLambda(1, host.stateTracker, ConnectionStateMachine.class, "runWhenDisconnected", "runWhenDisconnected(Lkotlin/jvm/functions/Function0;)Z", 0, 5));
         case 5:
            marker = DreyVpnApplication.companionMarker;
            return new AppearanceStorage(Objects.requireNonNull(host.getSharedPreferences("appearance", 0)));
         // Every kind other than 0 to 5 yields a CredentialStore, not only kind 6.
         default:
            marker = DreyVpnApplication.companionMarker;
            return new CredentialStore(new ComponentHolder(host, 2));
      }
   }
}
