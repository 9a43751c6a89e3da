/*
 * Robolectric tests that drive the main screen through its real views. They cover importing .ovpn
 * files through the document picker, selecting, renaming and deleting profiles, entering and
 * forgetting credentials, and connecting after VPN consent. They also cover starting local
 * mappings, the theme toggle, the notification permission flow and the download link. StartProgram
 * launches the activity and turns its view tree into the list of text lines the tests compare, and
 * settle is called after each interaction and on every poll. Where the app starts AppVpnService,
 * the test builds the service with Robolectric and hands it the started intent, since nothing else
 * here delivers it.
 */
package com.renvoria.dreyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renvoria.dreyvpn.host.HostTun;
import com.renvoria.dreyvpn.host.StartProgram;
import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppearanceStorage;
import unnamed.CredentialStore;
import unnamed.DefaultRoute;
import unnamed.MappingEntry;
import unnamed.MappingStorage;
import unnamed.Profile;
import unnamed.ProfileDetails;
import unnamed.ProfileManager;
import unnamed.ThemeMode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A minimal client profile with one route and one DNS server; its import is expected to show
     * Username and Password fields, and tests derive variants by appending script lines or
     * replacing 10.8. with 10.9.
     */
    static final String PROFILE = "client\ndev tun\nremote 127.0.0.1 1194\nroute 10.8.0.0 255.255.255.0\ndhcp-option DNS 10.8.0.53\nauth-user-pass\n";

    /**
     * Holds the files the fake picker returns; JUnit deletes them after each test.
     */
    @Rule
    public final TemporaryFolder files = new TemporaryFolder();

    final DreyVpnApplication app = (DreyVpnApplication) RuntimeEnvironment.getApplication();
    Activity activity;
    ServiceController<AppVpnService> service;

    @Before
    public void start() throws Exception {
        // Granted up front so Connect does not stop at the notification permission request; the
        // denial test overrides it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = StartProgram.launch();
    }

    @After
    public void stopService() {
        // Destroys the service only if a test built one, so each test starts with its own.
        if (service != null) service.destroy();
    }

    List<String> screen() {
        return StartProgram.screen(activity.getWindow().getDecorView());
    }

    /**
     * Unlike a sleeping poll, each round calls settle, and the 8-second timeout message includes
     * the current screen for diagnosis.
     */
    void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; the screen shows " + screen());
            StartProgram.settle();
        }
    }

    <T extends View> T find(Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        // Matches an EditText by its hint and any other view by its text after a cast to Button,
        // so type must be Button or EditText.
        if (type.isInstance(view) && text.equals(view instanceof EditText ? String.valueOf(((EditText) view).getHint()) : String.valueOf(((Button) view).getText()))) {
            return type.cast(view);
        }
        // Searches depth-first in child order and returns the first match, or null when none is
        // found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    void click(String label) throws InterruptedException {
        Button button = find(Button.class, label);
        // The failure message lists the screen, so a missing label shows what was there instead.
        assertNotNull(label + " in " + screen(), button);
        button.performClick();
        StartProgram.settle();
    }

    void type(String hint, String text) throws InterruptedException {
        find(EditText.class, hint).setText(text);
        StartProgram.settle();
    }

    /** Picks the file in the document launcher that Import opened, as the system's picker would. */
    void importFile(String name, String content) throws Exception {
        click("Import");
        // Import must have started an activity for result; its intent is the one answered below.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        File file = files.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Answers the picker with a file: URI to the written file, as if the user had picked that
        // document.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Gives the VPN consent the app asked for, then hands the service the intent the app started. */
    void consentAndDeliver() throws InterruptedException {
        // The consent request is the next activity started for result after Connect or Start local
        // mappings; null means the app never asked.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("VPN consent asked", consent);
        // RESULT_OK with no data grants the consent.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        deliver();
    }

    void deliver() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("service started", intent);
        // The service is built once per test; later intents, such as the one from Disconnect, go
        // to the same instance.
        if (service == null) service = Robolectric.buildService(AppVpnService.class, intent).create();
        // Delivers the intent with flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
    }

    void importAndType(String username, String password) throws Exception {
        importFile("client.ovpn", PROFILE);
        // The fields appear only once the import finishes, so the test waits before typing.
        await(() -> find(EditText.class, "Username") != null);
        type("Username", username);
        type("Password", password);
    }

    @Test
    public void theHomeScreenShowsTheEmptyProfileListWithItsImportAction() {
        List<String> shown = screen();
        // The empty home screen in exact order, from the status button to the last action, so any
        // added or moved element fails here.
        assertEquals(List.of("[button] VPN is off", "(icon Filled.Server)", "No profiles", "Import an .ovpn file to add a profile.", "[button] Import",
                "[button] Connect", "[button] Start local mappings", "[button] Disconnect", "[button] Filled.Moon", "[button] Download page", "[button] Host mappings"), shown);
    }

    @Test
    public void importedProfilesAreListedAndTheSelectedOneConnectsAndARefusedOneIsNotStored() throws Exception {
        // A script-security line and an up script make this import fail, as the ProfileException
        // log line below shows.
        importFile("scripted.ovpn", PROFILE + "script-security 2\nup /bin/sh\n");
        // The log message is matched exactly: tag MainActivity, then the exception's simple class
        // name.
        await(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("profile_import_failed:ProfileException")));
        await(() -> screen().containsAll(List.of("Could not import the profile", "[button] Import again")));
        click("Import again");
        // Import again opens the picker anew.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The refused profile left nothing stored.
        assertTrue(((ProfileManager) app.lazyProfileManager.getValue()).getProfiles().isEmpty());
        assertTrue(screen().contains("No profiles"));

        importFile("client.ovpn", PROFILE);
        await(() -> screen().contains("[field Username] "));
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.contains("[button] client.ovpn"));
        // The fresh import is selected, so its name, empty credential fields and an off save
        // switch are shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("client.ovpn", "[field Password] ", "Save credentials", "[switch off]")));
        assertEquals(1, ((ProfileManager) app.lazyProfileManager.getValue()).getProfiles().size());

        // The second profile differs only in its 10.9 route and DNS, so the routes later show
        // which profile connected.
        importFile("office.ovpn", PROFILE.replace("10.8.", "10.9."));
        await(() -> screen().containsAll(List.of("[button] client.ovpn", "[button] office.ovpn")));
        assertEquals(2, ((ProfileManager) app.lazyProfileManager.getValue()).getProfiles().size());
        // Clicking client and then office leaves office selected.
        click("client.ovpn");
        click("office.ovpn");
        type("Username", "alice");
        type("Password", "secret");
        click("Connect");
        consentAndDeliver();
        await(() -> screen().contains("[button] VPN is on"));
        assertEquals(List.of("10.9.0.0/24"), HostTun.last().routes);
    }

    @Test
    public void connectingWithCredentialsReachesTheServiceAndTheStatusShowsConnected() throws Exception {
        importAndType("alice", "secret");
        click("Connect");
        consentAndDeliver();
        await(() -> screen().contains("[button] VPN is on"));
    }

    @Test
    public void localMappingsStartAndDisconnectStopsThem() throws Exception {
        ((MappingStorage) app.lazyMappingStorage.getValue()).store.saveMappings(DefaultRoute.DEFAULT, List.of(new MappingEntry("printer.lan", "192.168.1.20", true)));
        // A default mapping was saved first; Start local mappings then asks for consent just as
        // Connect does.
        click("Start local mappings");
        consentAndDeliver();
        await(() -> screen().contains("[button] Local mappings are on"));
        click("Disconnect");
        // Disconnect also starts the service with an intent, which must be delivered before the
        // status returns to off.
        deliver();
        await(() -> screen().contains("[button] VPN is off"));
    }

    @Test
    public void connectingWithAnEmptyUsernameDoesNotStartTheService() throws Exception {
        // An empty username stops Connect before the consent request and the service start, and
        // the status stays off.
        importAndType("", "secret");
        click("Connect");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(screen().contains("[button] VPN is off"));
    }

    @Test
    public void aProfileIsRenamedFromItsMenuAndABlankAliasKeepsSaveDisabled() throws Exception {
        importFile("client.ovpn", PROFILE);
        await(() -> screen().contains("[button] client.ovpn"));
        // Filled.MoreVert is the menu icon button's label on the screen.
        click("Filled.MoreVert");
        click("Rename");
        // Save starts disabled while the alias field is empty.
        assertTrue(screen().toString(), screen().containsAll(List.of("Rename profile", "Alias for client.ovpn", "[field Alias] ", "[button, disabled] Save")));
        // An alias of spaces alone still counts as blank, so Save stays disabled.
        type("Alias", "   ");
        assertTrue(screen().contains("[button, disabled] Save"));
        // The alias is trimmed on save, as the list label and the stored alias Work show.
        type("Alias", "  Work  ");
        click("Save");
        await(() -> screen().contains("[button] Work"));
        assertFalse(screen().contains("Rename profile"));
        assertEquals("Work", ((Profile) ((ProfileManager) app.lazyProfileManager.getValue()).getProfiles().get(0)).alias);
    }

    @Test
    public void aProfileDeletedFromItsMenuIsGoneWithASnackbar() throws Exception {
        importFile("client.ovpn", PROFILE);
        await(() -> screen().contains("[button] client.ovpn"));
        click("Filled.MoreVert");
        click("Delete");
        await(() -> screen().containsAll(List.of("Profile client.ovpn removed", "No profiles")));
        assertTrue(((ProfileManager) app.lazyProfileManager.getValue()).getProfiles().isEmpty());
        // With no profile left, the credential form is gone too.
        assertFalse(screen().toString(), screen().contains("[field Username] "));
    }

    @Test
    public void theThemeToggleSurvivesARestartOfTheActivity() throws Exception {
        // Filled.Moon switches to dark, and the button then shows Filled.Sun.
        click("Filled.Moon");
        await(() -> screen().contains("[button] Filled.Sun"));
        // A newly launched activity shows the stored mode again, and a new AppearanceStorage over
        // the appearance preferences reads Dark.
        activity = StartProgram.launch();
        assertTrue(screen().toString(), screen().contains("[button] Filled.Sun"));
        assertEquals(ThemeMode.Dark, new AppearanceStorage(app.getSharedPreferences("appearance", 0)).mode.getValue());
    }

    @Test
    public void savedCredentialsFillTheFormAndForgettingThemEmptiesTheFields() throws Exception {
        importFile("client.ovpn", PROFILE);
        await(() -> screen().contains("[field Username] "));
        String id = ((Profile) ((ProfileManager) app.lazyProfileManager.getValue()).getProfiles().get(0)).id;
        CredentialStore store = (CredentialStore) app.lazyCredentialStore.getValue();
        // Saved directly in the store after the import, then picked up when the profile is
        // clicked.
        store.save(id, new ProfileDetails("alice", "secret"));
        click("client.ovpn");
        await(() -> screen().containsAll(List.of("[field Username] alice", "[field Password] secret", "[switch on]")));
        // Forgetting clears both fields, turns the switch off and deletes the stored credentials.
        click("Forget saved credentials");
        await(() -> screen().containsAll(List.of("[field Username] ", "[field Password] ", "[switch off]")));
        assertNull(store.load(id));
    }

    @Test
    public void aDeniedNotificationPermissionIsToldAndTryAgainAsksAgain() throws Exception {
        // Overrides the grant made in start.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        importAndType("alice", "secret");
        click("Connect");
        // Connect requested the notification permission; the test answers that request with a
        // denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> screen().containsAll(List.of("Permission denied", "[button] Try again")));
        // No service start follows the denial.
        assertNull(shadowOf(app).getNextStartedService());
        click("Try again");
        // Try again issues a new request object rather than reusing the one already answered.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void theDownloadPageOpensInAnotherApp() throws Exception {
        click("Download page");
        // Download page starts an ACTION_VIEW intent with the app's download address, for another
        // app to open.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://downloads.example/#download"), intent.getData());
    }
}
