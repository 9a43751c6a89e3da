/*
 * Robolectric tests for VpnWidgetToggleActivity that go through the real application object. Each
 * test waits until the app has published widgetStatus, then launches the activity and drains the
 * main looper. It then checks which service intent was started, the state of app.stateTracker and
 * whether the activity is finishing. The consent test also hands the VPN prepare result back and
 * starts AppVpnService with the CONNECT intent. It then waits until the session is Connected with
 * the selected profile and its saved credentials. The service field holds any service a test
 * built, so that the @After hook can destroy it.
 */
package com.renvoria.dreyvpn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.Connected;
import unnamed.Connecting;
import unnamed.ConnectionStatus;
import unnamed.CredentialStore;
import unnamed.IdleState;
import unnamed.Profile;
import unnamed.ProfileDetails;
import unnamed.ProfileManager;
import unnamed.ProfileStorage;
import unnamed.ResumeEvent;
import unnamed.StorageManager;
import unnamed.VpnProfile;
import unnamed.WidgetStatus;

@RunWith(RobolectricTestRunner.class)
public class VpnWidgetToggleActivityTest {
    /**
     * A minimal client profile with only a private route, a DNS server and auth-user-pass, so
     * connecting needs a username and password. The consent test saves it encrypted for profile
     * id-b.
     */
    static final String PROFILE = "client\ndev tun\nremote 127.0.0.1 1194\nroute 10.8.0.0 255.255.255.0\ndhcp-option DNS 10.8.0.53\nauth-user-pass\n";

    /**
     * The activity's collaborators (stateTracker, the lazy stores, widgetStatus) are read and
     * seeded as fields of this same instance.
     */
    final DreyVpnApplication app = (DreyVpnApplication) RuntimeEnvironment.getApplication();
    ServiceController<AppVpnService> service;

    @After
    public void stopService() {
        // Only the consent test builds a service; in the other tests the field stays null and
        // nothing is destroyed.
        if (service != null) service.destroy();
    }

    /**
     * Polls every 20 ms for up to 8000 ms, then fails with "timed out". It is used where the value
     * checked is not yet set when the preceding call returns.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Starts the activity as the widget does, once the status observer has published. */
    Activity toggle() throws InterruptedException {
        // The activity is created only after a status exists, so it never starts with widgetStatus
        // still null.
        await(() -> app.widgetStatus != null);
        Activity activity = Robolectric.buildActivity(VpnWidgetToggleActivity.class, new Intent(app, VpnWidgetToggleActivity.class)).create().get();
        // Runs the work queued on the main looper, so the toggle decision has happened before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aConnectedSessionIsDisconnectedAndTheActivityFinishes() throws Exception {
        // ResumeEvent moves the machine to Connecting with a fresh session id. Completing that
        // same id with Connected yields Connected, which the app reports as widget status On.
        app.stateTracker.handleEvent(ResumeEvent.INSTANCE);
        app.stateTracker.completeRequest(((Connecting) app.stateTracker.state.getValue()).sessionId, ConnectionStatus.Connected);
        await(() -> app.widgetStatus == WidgetStatus.On);
        Activity activity = toggle();
        // Toggling while on sends the DISCONNECT action to the service and returns the state to
        // Idle without waiting.
        assertEquals("com.renvoria.dreyvpn.vpn.DISCONNECT", shadowOf(app).getNextStartedService().getAction());
        assertSame(IdleState.INSTANCE, app.stateTracker.state.getValue());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutASessionTheSelectedProfileConnectsWithItsSavedCredentialsAfterConsent() throws Exception {
        ProfileManager manager = (ProfileManager) app.lazyProfileManager.getValue();
        ProfileStorage profiles = (ProfileStorage) app.lazyStore.getValue();
        // Two profiles exist and id-b is selected, so a session for id-b proves that the
        // selection, not list order, decides which profile connects.
        profiles.write(List.of(new Profile("id-a", "a.ovpn", 0, false, null), new Profile("id-b", "b.ovpn", 1, false, null)));
        profiles.saveSelectedProfile("id-b");
        ((StorageManager) manager.ovpnStore.value).saveEncrypted("id-b", "ovpn", PROFILE.getBytes(StandardCharsets.UTF_8));
        ((CredentialStore) app.lazyCredentialStore.getValue()).save("id-b", new ProfileDetails("alice", "secret"));
        Intent consent = new Intent("android.net.vpn.PREPARE");
        // A non-null prepare intent means consent is still needed, so the activity must launch it
        // for a result before anything starts.
        ShadowVpnService.setPrepareResult(consent);

        Activity activity = toggle();
        // Before consent is given, no service has been started.
        assertNull(shadowOf(app).getNextStartedService());
        assertSame(consent, shadowOf(activity).getNextStartedActivityForResult().intent);
        // Delivering RESULT_OK for the consent request is what lets the activity send CONNECT and
        // finish.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());

        Intent connect = shadowOf(app).getNextStartedService();
        assertEquals("com.renvoria.dreyvpn.vpn.CONNECT", connect.getAction());
        // The service runs only after it is created and given the same intent through
        // startCommand.
        service = Robolectric.buildService(AppVpnService.class, connect).create();
        service.withIntent(connect).startCommand(0, 1);
        // The session id travels as an extra (with -1 as the fallback) and must match the id of
        // the Connected state.
        long id = connect.getLongExtra("session_id", -1L);
        await(() -> new Connected(id).equals(app.stateTracker.state.getValue()));
        // The running profile carries id-b's saved username and password from the credential
        // store.
        VpnProfile session = service.get().activeProfile;
        assertEquals("id-b", session.profileId);
        assertEquals("alice", session.username);
        assertEquals("secret", session.password);
        await(() -> app.widgetStatus == WidgetStatus.On);
    }

    @Test
    public void withNoProfileSelectedNothingStartsAndTheActivityFinishes() throws Exception {
        // A null prepare result means consent is already granted, so nothing starting here is due
        // to there being no selected profile.
        ShadowVpnService.setPrepareResult(null);
        Activity activity = toggle();
        assertNull(shadowOf(app).getNextStartedService());
        assertSame(IdleState.INSTANCE, app.stateTracker.state.getValue());
        assertTrue(activity.isFinishing());
    }
}
