/*
 * Runs one of several suspend tasks, picked by caseIndex, using receiver and captured as its two
 * inputs. invoke builds a fresh copy through create and runs its invokeSuspend at once with the
 * unit value; create casts the two inputs to the types each case needs. The cases clear a flag
 * once a session is saved, apply a mapping and refresh counts and route, add a profile through the
 * repository, save an imported profile, read a picked file into a ProfileImport, or load a stored
 * config. Any Throwable leaves invokeSuspend unwrapped through rethrow.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public final class ProfileTaskContinuation extends CoroutineLambda implements Function2 {
   /**
    * create and invokeSuspend both switch on this index. Values they do not list fall to their
    * default, which loads a stored config by id.
    */
   public final int caseIndex;
   /**
    * First input: a session, an activity or a URI, depending on the case.
    */
   public Object receiver;
   /**
    * Second input: the flag, mapping, profile, import, activity or profile id that the case works
    * on.
    */
   public final Object captured;

   public ProfileTaskContinuation(Object receiver, Object captured, Resumable completion, int caseIndex) {
      super(2, completion);
      this.caseIndex = caseIndex;
      this.receiver = receiver;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object scopeArg, Object completionArg) {
      var unit = UnitValue.INSTANCE;

      Scope scope = (Scope) scopeArg;
      Resumable completion = (Resumable) completionArg;

      // Cases 1, 3 and 4 discard what invokeSuspend returns and yield unit. The others return it,
      // such as the Boolean of case 5 or the new Profile of case 6.
      switch (this.caseIndex) {
         case 1:
            ((ProfileTaskContinuation) create(completion, scope)).invokeSuspend(unit);
            return unit;

         case 3:
            ((ProfileTaskContinuation) create(completion, scope)).invokeSuspend(unit);
            return unit;

         case 4:
            ((ProfileTaskContinuation) create(completion, scope)).invokeSuspend(unit);
            return unit;
         case 5:
            return ((ProfileTaskContinuation) create(completion, scope)).invokeSuspend(unit);
      }
      return ((ProfileTaskContinuation) create(completion, scope)).invokeSuspend(unit);

   }


   @Override
   public final Resumable create(Resumable cont, Object value) {
      switch (caseIndex) {
         case 1:
            return new ProfileTaskContinuation(
               (SessionState) this.receiver, (MutableValue) this.captured, cont, 1);
         case 3:
            return new ProfileTaskContinuation(
               (MainActivity) this.receiver, (MappingEntry) this.captured, cont, 3);
         case 4:
            return new ProfileTaskContinuation(
               (MainActivity) this.receiver, (MappingEntry) this.captured, cont, 4);
         case 5:
            return new ProfileTaskContinuation(
               (MainActivity) this.receiver, (Profile) this.captured, cont, 5);
         case 6:
            return new ProfileTaskContinuation(
               (MainActivity) this.receiver, (ProfileImport) this.captured, cont, 6);
         case 7:
            return new ProfileTaskContinuation((Uri) this.receiver, (MainActivity) this.captured, cont, 7);
         default:
            return new ProfileTaskContinuation((MainActivity) this.receiver, (String) this.captured, cont, 8);
      }

   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         switch (this.caseIndex) {
            case 1: {
               // Every case first hands result to throwOnFailure before touching its inputs.
               ComposeTextUtils.throwOnFailure(result);
               SessionState session = (SessionState) this.receiver;
               // The flag is cleared only once the session reports Saved. Any other state leaves
               // it untouched.
               if (session.credentialMode == SaveStatus.Saved) {
                  ((MutableValue) this.captured).setValue(false);
                  return UnitValue.INSTANCE;
               }

               return UnitValue.INSTANCE;
            }
            case 3: {
               ComposeTextUtils.throwOnFailure(result);
               MainActivity activity = (MainActivity) this.receiver;
               FormViewModel settings = (FormViewModel) activity.lazyViewModel.getValue();
               MappingEntry request = (MappingEntry) this.captured;
               // getClass() here only forces a NullPointerException if the view model is null.
               settings.getClass();

               // When the runner refuses (returns false), the status is overwritten under
               // settings.lock, so it cannot interleave with other writers that take the same lock.
               if (!(Boolean) settings.executor.apply(new SettingsLambda(13, settings, request))) {
                  synchronized (settings.lock) {
                     MutableStateFlow state = settings.uiState;
                     state.updateState(null,
                        FormState.copy((FormState) state.getValue(), null, null,
                           null, null, null, SessionStatus.ActiveSession, 31));
                  }
               }
               // The counts and the route in use follow the stored mappings.
               activity.countState.setValue(activity.getRouteCounts());
               // The route is requested for the profileId in the current connection state, read
               // after the mapping has been handed to the runner.
               activity.requestRoute(((SessionState) activity.getConnectionState().stateFlow.source.getValue()).profileId);
               return UnitValue.INSTANCE;

            }
            case 4: {
               ComposeTextUtils.throwOnFailure(result);
               MainActivity activity = (MainActivity) this.receiver;
               FormViewModel repo = (FormViewModel) activity.lazyViewModel.getValue();
               MappingEntry request = (MappingEntry) this.captured;

               // Throws NullPointerException for a null view model before the runner is used.
               repo.getClass();
               // Same fallback as the stored entry: on false, the status is rewritten under
               // repo.lock.
               if (!(Boolean) repo.executor.apply(new SettingsLambda(12, repo, request))) {
                  synchronized (repo.lock) {
                     MutableStateFlow state = repo.uiState;
                     state.updateState(null,
                        FormState.copy((FormState) state.getValue(), null, null,
                        null, null, null, SessionStatus.ActiveSession,
                           31));

                  }
               }
               // The counts and the route in use follow the stored mappings.
               activity.countState.setValue(activity.getRouteCounts());
               activity.requestRoute(((SessionState) activity.getConnectionState().stateFlow.source.getValue()).profileId);
               return UnitValue.INSTANCE;

            }
            case 5: {
               ComposeTextUtils.throwOnFailure(result);
               MainActivity activity = (MainActivity) this.receiver;

               ProfileRepository profileRepo = activity.getProfileRepository();

               Profile profileToImport = (Profile) this.captured;
               profileRepo.getClass();
               // Its value is read only when the runner reports that it ran the action.
               BooleanHolder importResult = new BooleanHolder();
               boolean executed = (Boolean) profileRepo.runner.apply(
                  new ContainsProfileAction(profileRepo, importResult, profileToImport, 10));

               Object returnValue;
               // A refusal from the runner yields false instead of the holder's value.
               if (executed) {
                  returnValue = importResult.value;
               } else {
                  returnValue = false;
               }

               return returnValue;
            }
            case 6: {
               ComposeTextUtils.throwOnFailure(result);
               Activity activity = (MainActivity) this.receiver;
               Application app = activity.getApplication();
               // Throws NullPointerException when the activity has no application.
               app.getClass();
               ProfileManager manager = (ProfileManager) ((DreyVpnApplication) app).lazyProfileManager.getValue();
               ProfileImport profileImport = (ProfileImport) this.captured;
               Profile profile;
               // Validation, reading the list, choosing a position and both writes all run under
               // the manager's monitor. Another import synchronized on the same manager therefore
               // cannot interleave between the read and the write.
               synchronized (manager) {
                  ParseOutcome validation = ConfigParser.checkConfig(profileImport.content);
                  // Anything other than ParseSuccess stops the import before storage is touched. A
                  // RejectedResult throws its reason, and any other outcome throws
                  // UnmatchedBranchException.
                  if (!validation.equals(ParseSuccess.INSTANCE)) {
                     if (validation instanceof RejectedResult) {
                        throw new ProfileException(((RejectedResult) validation).reason);
                     }
                     throw new UnmatchedBranchException();
                  }
                  List profiles = manager.profileStorage.read();
                  // The random UUID string serves both as the profile id and as the name of the
                  // stored file.
                  String id = UUID.randomUUID().toString();
                  String name = profileImport.name;

                  // The new profile goes after the highest existing position
                  Integer maxPosition = null;
                  Object found = null;
                  ListIterator iterator = profiles.listIterator(0);
                  if (iterator.hasNext()) {
                     maxPosition = ((Profile) iterator.next()).position;
                     found = maxPosition;
                     while (iterator.hasNext()) {
                        Integer position = ((Profile) iterator.next()).position;
                        if (maxPosition.compareTo(position) < 0) {
                           maxPosition = position;
                           found = maxPosition;
                        }
                     }
                  }
                  // For example, positions 0, 3 and 1 give 4, and an empty list gives 0.
                  int newPosition = found != null ? maxPosition.intValue() + 1 : 0;
                  profile = new Profile(id, name, newPosition, false, null);
                  ComponentHolder fileHolder = manager.ovpnStore;
                  // The stored file holds the content as returned by stripIpv6Remotes, not the raw
                  // imported bytes.
                  byte[] content = ConfigParser.stripIpv6Remotes(profileImport.content);
                  ((StorageManager) fileHolder.value).saveEncrypted(id, "ovpn", content);
                  try {
                     // The file is written before the list, so when the list write fails the file
                     // can be deleted. The original error is still rethrown, with any cleanup
                     // error attached as suppressed.
                     manager.profileStorage.write(CollectionsUtils.plus(profiles, profile));
                  } catch (Exception e) {
                     // Remove the stored file again when the list could not be saved
                     try {
                        ((StorageManager) manager.ovpnStore.value).deleteEncrypted(profile.id, "ovpn");
                     } catch (Exception cleanupError) {
                        e.addSuppressed(cleanupError);
                     }
                     throw e;
                  }
               }
               return profile;
            }
            case 7: {
               ComposeTextUtils.throwOnFailure(result);
               Uri uri = (Uri) this.receiver;
               ContentResolver contentResolver = ((MainActivity) this.captured).getContentResolver();
               // Asks only for the display-name column; query may return null.
               Cursor cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
               String displayName;
               resolveName: {
                  // A null cursor, an empty result, a missing column or a null name all fall back
                  // to the last path segment of the URI, and then to the empty string.
                  if (cursor != null) {
                     // On any failure the cursor is closed through closeFinally with the error,
                     // which is then rethrown; on success it is closed explicitly below.
                     try {
                        if (cursor.moveToFirst()) {
                           int columnIndex = cursor.getColumnIndex("_display_name");
                           if (columnIndex >= 0) {
                              displayName = cursor.getString(columnIndex);
                           } else {
                              displayName = null;
                           }
                        } else {
                           displayName = null;
                        }
                     } catch (Throwable e) {
                        try {
                           throw e;
                        } finally {
                           StateFlowFactory.closeFinally(cursor, e);
                        }
                     }
                     cursor.close();
                     if (displayName != null) {
                        break resolveName;
                     }
                  }
                  displayName = uri.getLastPathSegment();
                  if (displayName == null) {
                     displayName = "";
                  }
               }
               // Names without the .ovpn suffix, checked with true passed as the third argument,
               // throw UnsupportedFileName before the file is opened.
               if (!StringSplitter.endsWith(displayName, ".ovpn", true)) {
                  throw new ProfileException(ParseError.UnsupportedFileName);
               }
               // openInputStream may return null, which ends in the IOException at the end of this
               // case.
               InputStream stream = contentResolver.openInputStream(uri);
               if (stream != null) {
                  byte[] content;
                  try {
                     ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                     // Reads in 8192-byte chunks while keeping a running total of bytes read.
                     byte[] chunk = new byte[8192];
                     int total = 0;
                     while (true) {
                        int read = stream.read(chunk);
                        if (read >= 0) {
                           total += read;
                           // The limit is 1048576 bytes. A file of exactly that size is accepted,
                           // while one more byte throws TooLarge before the last chunk is
                           // buffered.
                           if (total > 1048576) {
                              throw new ProfileException(ParseError.TooLarge);
                           }
                           buffer.write(chunk, 0, read);
                           continue;
                        }
                        content = buffer.toByteArray();
                        break;
                     }
                  } catch (Throwable e) {
                     try {
                        throw e;
                     } finally {
                        // As with the cursor, a failure closes the stream with the error attached,
                        // while success closes it explicitly below.
                        StateFlowFactory.closeFinally(stream, e);
                     }
                  }
                  stream.close();
                  if (content != null) {
                     Object profileImport = null;
                     // The bytes are checked as in case 6, and only a ParseSuccess builds the
                     // ProfileImport from the display name and the raw bytes.
                     ParseOutcome validation = ConfigParser.checkConfig(content);
                     if (!validation.equals(ParseSuccess.INSTANCE)) {
                        if (validation instanceof RejectedResult) {
                           throw new ProfileException(((RejectedResult) validation).reason);
                        }
                        Assertions.unreachable();
                     } else {
                        profileImport = new ProfileImport(displayName, content);
                     }
                     return profileImport;
                  }
               }
               throw new IOException("Selected profile could not be opened");
            }
            default: {
               ComposeTextUtils.throwOnFailure(result);
               Activity activity = (MainActivity) this.receiver;

               String profileId = (String) this.captured;

               Application app = activity.getApplication();
               app.getClass();

               ProfileManager manager = (ProfileManager) ((DreyVpnApplication) app).lazyProfileManager.getValue();
               // Returns whatever readOvpnConfig yields for the captured profile id.
               return manager.readOvpnConfig(profileId);
            }
         }

      } catch (Throwable error) {
         // Every error, including checked ones such as IOException, leaves unchanged through
         // rethrow.
         throw rethrow(error);
      }
   }

   /**
    * Throws error as it is: the cast to the type variable T is erased, so checked exceptions pass
    * without being declared or wrapped. The RuntimeException return type only lets callers write
    * throw.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
      throw (T) error;
   }
}
