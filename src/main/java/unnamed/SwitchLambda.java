/*
 * Dispatches each Transform.apply call on switchId to an action bound to receiver. The actions
 * protect a socket through the VPN service, push an event, wait for an idle state machine, update
 * session or form state flows, launch profile tasks in the activity's lifecycle scope, or call
 * readOvpnConfig. Ids 0, 7 and 11, like any unlisted id, fall to the default branch. Any throwable
 * from a branch, checked ones included, leaves unchanged through rethrow.
 */
package unnamed;

import android.net.VpnService;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;
import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SwitchLambda extends LambdaBase implements Transform {
   public final int switchId;

   public SwitchLambda(int arity, Object receiver, Class owner, String name, String signature, int flags, int switchId) {
      super(arity, flags, owner, receiver, name, signature);
      this.switchId = switchId;
   }

   @Override
   public final Object apply(Object input) {
      try {
         boolean result = true;
         switch (this.switchId) {
            case 1: {
               // A negative descriptor returns false without calling protect; otherwise the result
               // is protect's answer. For example, -1 gives false, and 5 gives whatever protect(5)
               // returns.
               int fd = ((Number) input).intValue();
               VpnService service = (AppVpnService) this.receiver;
               if (fd >= 0) {
                  if (!service.protect(fd)) {
                     result = false;
                  }
               } else {
                  result = false;
               }
               return result;
            }
            case 2: {
               // Case 2 behaves exactly like case 1.
               int fd = ((Number) input).intValue();
               VpnService service = (AppVpnService) this.receiver;
               if (fd >= 0) {
                  if (!service.protect(fd)) {
                     result = false;
                  }
               } else {
                  result = false;
               }
               return result;
            }
            case 3:
               // Returns protect's boolean answer for the socket, boxed.
               return ((AppVpnService) this.receiver).protect((DatagramSocket) input);
            case 4: {
               Event2 event = (Event2) input;
               ((EventHistory) this.receiver).push(event);
               return UnitValue.INSTANCE;
            }
            case 5: {
               AwaitAction action = (AwaitAction) input;
               // The value from whenIdle is returned as is, so the caller gets whatever it
               // produced; case 6 does the same.
               return ((ConnectionStateMachine) this.receiver).whenIdle(action);
            }
            case 6: {
               AwaitAction action = (AwaitAction) input;
               return ((ConnectionStateMachine) this.receiver).whenIdle(action);
            }
            case 8: {
               boolean saveCredentials = (Boolean) input;
               MainActivity activity = (MainActivity) this.receiver;
               // The profile id is read before the state is replaced, so the deletion below uses
               // the id as it stood beforehand.
               String key = ((SessionState) activity.getConnectionState().stateFlow.source.getValue()).profileId;
               SessionStateHolder holder = activity.getConnectionState();
               synchronized (holder.lock) {
                  MutableStateFlow state = holder.state;
                  Object current;
                  SessionState session;
                  // The compare-and-set loop rebuilds the copy from the latest value until one is
                  // stored. Turning saving off passes SaveStatus.None; turning it on keeps the
                  // session's current credentialMode.
                  do {
                     current = state.getValue();
                     session = (SessionState) current;
                  } while (!state.compareAndSet(current,
                          SessionState.copy(session, null, null, saveCredentials, saveCredentials ? session.credentialMode : SaveStatus.None, false, 463)));
               }
               // Stored credentials are cleared only when saving is turned off and a profile id
               // exists. A failure is wrapped in FailureResult and logged by its class's simple
               // name only, never rethrown.
               if (!saveCredentials && key != null) {
                  Object outcome;
                  try {
                     CredentialStore store = (CredentialStore) ((DreyVpnApplication) activity.getApplication()).lazyCredentialStore.getValue();
                     ((StorageManager) store.secretStore.value).deleteEncrypted(key, "credentials");
                     outcome = UnitValue.INSTANCE;
                  } catch (Throwable error) {
                     outcome = new FailureResult(error);
                  }
                  Throwable failure = ResultUtils.failureOf(outcome);
                  if (failure != null) {
                     Log.e("MainActivity", "credential_clear_failed:".concat(failure.getClass().getSimpleName()));
                  }
               }
               return UnitValue.INSTANCE;
            }
            case 9: {
               String name = (String) input;
               FormViewModel model = (FormViewModel) this.receiver;
               MutableStateFlow state = model.uiState;
               // Replaces the form state with a copy built from the current value with name passed
               // in; the other copy arguments are null.
               state.updateState(null, FormState.copy((FormState) state.getValue(), null, null, name, null, null, null, 59));
               return UnitValue.INSTANCE;
            }
            case 10: {
               String address = (String) input;
               FormViewModel model = (FormViewModel) this.receiver;
               MutableStateFlow state = model.uiState;
               // Same as case 9, but the input is passed as the address argument of the copy.
               state.updateState(null, FormState.copy((FormState) state.getValue(), null, null, null, address, null, null, 55));
               return UnitValue.INSTANCE;
            }
            case 12: {
               MappingEntry entry = (MappingEntry) input;
               MainActivity activity = (MainActivity) this.receiver;
               // Runs ProfileTaskContinuation on the background dispatcher in the activity's
               // lifecycle scope. Case 14 differs only by passing 3 instead of 4 to the task.
               CharUtils.launch(CharUtils.lifecycleScope(activity), DispatcherPool.background, new ProfileTaskContinuation(activity, entry, null, 4), 2);
               return UnitValue.INSTANCE;
            }
            case 13: {
               MappingEntry entry = (MappingEntry) input;
               FormViewModel model = (FormViewModel) this.receiver;
               // The membership check and the update happen under the same lock, so an entry
               // removed from the list in the meantime is not selected.
               synchronized (model.lock) {
                  if (((FormState) model.uiState.getValue()).entries.contains(entry)) {
                     MutableStateFlow state = model.uiState;
                     FormState current = (FormState) state.getValue();
                     // Copies the entry's host and target, and the entry itself, into the form
                     // state.
                     state.updateState(null, FormState.copy(current, null, null, entry.host, entry.target, entry, null, 3));
                  }
               }
               return UnitValue.INSTANCE;
            }
            case 14: {
               MappingEntry entry = (MappingEntry) input;
               MainActivity activity = (MainActivity) this.receiver;
               CharUtils.launch(CharUtils.lifecycleScope(activity), DispatcherPool.background, new ProfileTaskContinuation(activity, entry, null, 3), 2);
               return UnitValue.INSTANCE;
            }
            case 15: {
               String profileId = (String) input;
               MainActivity activity = (MainActivity) this.receiver;
               // The && short-circuit means selectProfile is not even called while the state
               // machine is active; nothing is launched unless it also returns true.
               if (!activity.getStateMachine().isActive() && activity.getProfileRepository().selectProfile(profileId)) {
                  String key = ((SessionState) activity.getConnectionState().stateFlow.source.getValue()).profileId;
                  // Any earlier selection job is cancelled before the new one is launched, so
                  // selectJob holds only the newest job.
                  Job previous = activity.selectJob;
                  if (previous != null) {
                     previous.cancel(null);
                  }
                  activity.selectJob = CharUtils.launch(CharUtils.lifecycleScope(activity), null, new LifecycleCollector(activity, profileId, key, 5), 3);
               }
               return UnitValue.INSTANCE;
            }
            case 16: {
               String profileId = (String) input;
               MainActivity activity = (MainActivity) this.receiver;
               // A request made while the state machine is active is dropped.
               if (!activity.getStateMachine().isActive()) {
                  CharUtils.launch(CharUtils.lifecycleScope(activity), DispatcherPool.background, new ProfileActionTask(activity, profileId, null, 0), 2);
               }
               return UnitValue.INSTANCE;
            }
            case 17: {
               String login = (String) input;
               SessionStateHolder holder = (SessionStateHolder) this.receiver;
               synchronized (holder.lock) {
                  // The login is stored only while holder.job is null; otherwise the input is
                  // ignored. The loop retries the compare-and-set against the latest value.
                  if (holder.job == null) {
                     MutableStateFlow state = holder.state;
                     Object current;
                     while (!state.compareAndSet(current = state.getValue(), SessionState.copy((SessionState) current, login, null, false, null, false, 507))) {}
                  }
               }
               return UnitValue.INSTANCE;
            }
            case 18: {
               String secret = (String) input;
               SessionStateHolder holder = (SessionStateHolder) this.receiver;
               synchronized (holder.lock) {
                  // Same rule as case 17, with the input passed as the secret argument of the
                  // copy.
                  if (holder.job == null) {
                     MutableStateFlow state = holder.state;
                     Object current;
                     while (!state.compareAndSet(current = state.getValue(), SessionState.copy((SessionState) current, null, secret, false, null, false, 503))) {}
                  }
               }
               return UnitValue.INSTANCE;
            }
            default: {
               String path = (String) input;
               // Ids 0, 7 and 11, and any other unlisted id, read the config at the given path.
               return ((ProfileManager) this.receiver).readOvpnConfig(path);
            }
         }
      } catch (Throwable thrown) {
         // Passes the throwable on unchanged, so callers see the original exception type.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original object is thrown as is. The RuntimeException
      // return type only lets the caller write throw rethrow(...) to end the branch.
      throw (T) thrown;
   }
}
