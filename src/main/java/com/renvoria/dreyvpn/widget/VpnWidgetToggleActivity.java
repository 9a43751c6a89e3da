/*
 * onCreate launches a VpnCoroutineTask with kind 13 in the activity's lifecycle scope. toggle
 * reads the application's last widget status: an active or starting state disconnects; otherwise
 * it reloads the profiles and looks up the selected name, its credentials and its stored config.
 * When the system needs VPN consent, the connect step and the continuation wait in fields until
 * onActivityResult. That method runs the connect on approval and resumes the continuation. connect
 * asks the shared state machine for a new request under its lock and hands a VpnProfile to the
 * application.
 */
package com.renvoria.dreyvpn.widget;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.renvoria.dreyvpn.DreyVpnApplication;

import unnamed.BaseActivity;
import unnamed.CharUtils;
import unnamed.Connecting;
import unnamed.ConnectionStateMachine;
import unnamed.CoroutineMarker;
import unnamed.CredentialStore;
import unnamed.OvpnFound;
import unnamed.OvpnResult;
import unnamed.ProfileDetails;
import unnamed.ProfileManager;
import unnamed.ProfileRepository;
import unnamed.ProfileState;
import unnamed.Resumable;
import unnamed.ResumeEvent;
import unnamed.UnitValue;
import unnamed.VpnCoroutineTask;
import unnamed.VpnProfile;
import unnamed.WidgetStatus;

/**
 * Opened from the home-screen widget: turns the VPN off when a session is active or starting, and
 * otherwise connects the selected profile with its saved credentials. It finishes either way.
 */
public final class VpnWidgetToggleActivity extends BaseActivity {
   /**
    * Both fields are set together just before the consent screen starts, and onActivityResult
    * relies on both being set.
    */
   public Runnable pendingConnect;
   public Resumable pendingToggle;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      CharUtils.launch(CharUtils.lifecycleScope(this), null, new VpnCoroutineTask(this, null, 13), 3);
   }

   /**
    * A suspend call: returns Unit, or COROUTINE_SUSPENDED while the system asks the user for VPN
    * consent; the toggle then goes on in onActivityResult.
    */
   public final Object toggle(Resumable continuation) {
      DreyVpnApplication app = (DreyVpnApplication) getApplication();
      WidgetStatus status = app.widgetStatus;
      // Failed and Off fall through to a connect attempt; the four listed statuses all mean
      // disconnect.
      if (status == WidgetStatus.Busy || status == WidgetStatus.On || status == WidgetStatus.Local || status == WidgetStatus.Blocked) {
         app.disconnect();
         finish();
         return UnitValue.INSTANCE;
      }
      ProfileRepository repository = (ProfileRepository) app.lazyProfiles.getValue();
      ProfileRepository.reloadProfiles(repository);
      String name = ((ProfileState) repository.profileFlow.getValue()).selectedName;
      // Each lookup runs only if the one before found something, so a null name or missing
      // credentials leaves config null and fails the instanceof check below.
      ProfileDetails credentials = name != null ? ((CredentialStore) app.lazyCredentialStore.getValue()).load(name) : null;
      OvpnResult config = credentials != null ? ((ProfileManager) app.lazyProfileManager.getValue()).readOvpnConfig(name) : null;
      // Without a selected profile, its saved credentials and its stored file nothing starts.
      if (!(config instanceof OvpnFound)) {
         finish();
         return UnitValue.INSTANCE;
      }
      // The lambda captures name, credentials and file content, so the same connect can run now or
      // after consent.
      Runnable connect = () -> connect(name, credentials, ((OvpnFound) config).content);
      // prepare returns null when consent is already granted; otherwise it returns the Intent of
      // the system consent dialog.
      Intent consent = VpnService.prepare(this);
      if (consent != null) {
         pendingConnect = connect;
         pendingToggle = continuation;
         startActivityForResult(consent, 0);
         return CoroutineMarker.COROUTINE_SUSPENDED;
      }
      connect.run();
      finish();
      return UnitValue.INSTANCE;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // A refusal skips the connect but still finishes and resumes, so the coroutine ends with
      // Unit either way.
      if (resultCode == RESULT_OK) {
         pendingConnect.run();
      }
      finish();
      pendingToggle.resumeWith(UnitValue.INSTANCE);
   }

   /**
    * As the main screen's connect: a request starts in the state machine only while none is current
    * or queued, and the application hands its profile to the VPN service.
    */
   public final void connect(String name, ProfileDetails credentials, byte[] config) {
      DreyVpnApplication app = (DreyVpnApplication) getApplication();
      ConnectionStateMachine machine = app.stateTracker;
      Connecting request = null;
      synchronized (machine.lock) {
         // handleEvent and the read of state happen under the same lock, so the Connecting read
         // back is the request this ResumeEvent started.
         if (!machine.isActive()) {
            machine.handleEvent(ResumeEvent.INSTANCE);
            request = (Connecting) machine.state.getValue();
         }
      }
      // The application call runs outside the lock, and nothing is sent when the machine was
      // already active.
      if (request != null) {
         app.connect(new VpnProfile(request.sessionId, name, credentials.username, credentials.password, false, false, config));
      }
   }
}
