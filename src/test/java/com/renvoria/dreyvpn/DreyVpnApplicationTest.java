/*
 * Robolectric tests of the application object. They check that its status observer mirrors
 * ConnectionStateMachine into widgetStatus, and that profiles are listed, renamed, selected and
 * deleted together with their encrypted files. They also check that credential encryption is bound
 * to the profile id, that route lookup works for host mappings, and that the theme mode persists.
 * All tests use the one application instance Robolectric creates and reach its stores through the
 * lazy fields, which build each store on first getValue. The status observer publishes
 * asynchronously, so the tests poll with await instead of asserting right after each event.
 */
package com.renvoria.dreyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ComponentHolder;
import unnamed.ConnectionStateMachine;
import unnamed.ConnectionStatus;
import unnamed.CredentialStore;
import unnamed.DefaultRoute;
import unnamed.EncryptionException;
import unnamed.MappingEntry;
import unnamed.MappingStorage;
import unnamed.NamedRoute;
import unnamed.OvpnFound;
import unnamed.OvpnMissing;
import unnamed.Profile;
import unnamed.ProfileDetails;
import unnamed.ProfileManager;
import unnamed.ProfileRepository;
import unnamed.ProfileState;
import unnamed.ProfileStorage;
import unnamed.ResumeEvent;
import unnamed.StartEvent;
import unnamed.StorageManager;
import unnamed.AppearanceStorage;
import unnamed.ThemeMode;
import unnamed.WidgetStatus;

@RunWith(RobolectricTestRunner.class)
public class DreyVpnApplicationTest {
    final DreyVpnApplication app = (DreyVpnApplication) RuntimeEnvironment.getApplication();

    /**
     * Polls the condition every 20 ms with a plain sleep and fails with an AssertionError once
     * about 5 seconds pass; nothing here advances Robolectric's main looper.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    @Test
    public void theApplicationStartsAndItsStatusObserverFollowsTheStateMachine() throws Exception {
        // The application's own state machine, so events sent here drive the same observer that
        // writes widgetStatus.
        ConnectionStateMachine machine = app.stateTracker;
        await(() -> app.widgetStatus == WidgetStatus.Off);
        // ResumeEvent opens a request, which the observer shows as Busy until completeRequest
        // settles it.
        machine.handleEvent(ResumeEvent.INSTANCE);
        await(() -> app.widgetStatus == WidgetStatus.Busy);
        // completeRequest takes the id of the request it settles; passing currentRequestId targets
        // the one just started.
        machine.completeRequest(machine.currentRequestId, ConnectionStatus.Connected);
        await(() -> app.widgetStatus == WidgetStatus.On);
        // A second completion on the same id turns the shown status to Failed, so the id stays
        // completable after Connected.
        machine.completeRequest(machine.currentRequestId, ConnectionStatus.Error);
        await(() -> app.widgetStatus == WidgetStatus.Failed);
        // A request that StartEvent starts runs local host mappings.
        machine.handleEvent(new StartEvent());
        // Connected after StartEvent maps to Local rather than On, which is how the widget tells
        // the two session kinds apart.
        machine.completeRequest(machine.currentRequestId, ConnectionStatus.Connected);
        await(() -> app.widgetStatus == WidgetStatus.Local);
    }

    @Test
    public void profilesAreListedRenamedSelectedAndDeletedWithTheirFiles() {
        ProfileManager manager = (ProfileManager) app.lazyProfileManager.getValue();
        CredentialStore credentials = (CredentialStore) app.lazyCredentialStore.getValue();
        // ovpnStore.value is the StorageManager that writes the per-profile encrypted blobs, which
        // deleteProfile must remove as well.
        StorageManager blobs = (StorageManager) manager.ovpnStore.value;
        // What an import leaves: the list, the encrypted .ovpn, and here saved credentials and mappings.
        ((ProfileStorage) app.lazyStore.getValue()).write(List.of(new Profile("id-a", "a.ovpn", 0, false, null), new Profile("id-b", "b.ovpn", 1, false, null)));
        blobs.saveEncrypted("id-b", "ovpn", "client\n".getBytes(StandardCharsets.UTF_8));
        credentials.save("id-b", new ProfileDetails("alice", "secret"));
        manager.mappingStore.saveMappings(new NamedRoute("id-b"), List.of(new MappingEntry("git.lan", "10.8.0.7", true)));

        ProfileRepository repository = (ProfileRepository) app.lazyProfiles.getValue();
        // reloadProfiles is a static call taking the repository; it reads the stored list into
        // profileFlow, which the asserts below read.
        ProfileRepository.reloadProfiles(repository);
        assertEquals(2, ((ProfileState) repository.profileFlow.getValue()).profiles.size());
        // With no stored selection, the first profile in the list, id-a, is the selected one.
        assertEquals("id-a", ((ProfileState) repository.profileFlow.getValue()).selectedName);
        // Renaming trims the alias, so "  Work  " is stored as "Work", while a 65-character alias
        // is refused with false and leaves the list unchanged.
        assertTrue(manager.renameProfile("id-b", "  Work  "));
        assertFalse(manager.renameProfile("id-b", "x".repeat(65)));
        assertEquals("Work", ((Profile) manager.getProfiles().get(1)).alias);
        assertEquals(2, manager.getProfiles().size());
        // upsertProfile replaces id-a's entry in place, so index 0 now carries the alias Home.
        repository.upsertProfile(new Profile("id-a", "a.ovpn", 0, false, "Home"));
        assertEquals("Home", ((Profile) ((ProfileState) repository.profileFlow.getValue()).profiles.get(0)).alias);
        assertTrue(repository.selectProfile("id-b"));
        // A second repository over the same storage and runner shows that the selection persisted:
        // after its reload, id-b is selected.
        ProfileRepository reopened = new ProfileRepository(manager, (ProfileStorage) app.lazyStore.getValue(), repository.runner);
        ProfileRepository.reloadProfiles(reopened);
        assertEquals("id-b", ((ProfileState) reopened.profileFlow.getValue()).selectedName);

        assertTrue(manager.readOvpnConfig("id-b") instanceof OvpnFound);
        // Deleting the selected profile leaves only id-a and moves the selection to it. It also
        // removes the .ovpn blob, the saved credentials and the host mappings stored under id-b.
        assertTrue(repository.deleteProfile("id-b"));
        assertEquals(List.of("id-a"), ((ProfileState) repository.profileFlow.getValue()).profiles.stream().map(p -> ((Profile) p).id).toList());
        assertEquals("id-a", ((ProfileState) repository.profileFlow.getValue()).selectedName);
        // After deletion, readOvpnConfig answers with the OvpnMissing singleton rather than
        // throwing.
        assertSame(OvpnMissing.INSTANCE, manager.readOvpnConfig("id-b"));
        assertFalse(blobs.blobFile("id-b", "ovpn").exists());
        assertNull(credentials.load("id-b"));
        assertTrue(manager.mappingStore.loadMappings(new NamedRoute("id-b")).isEmpty());
    }

    @Test
    public void credentialsAreSavedEncryptedReadBackAndCleared() throws Exception {
        CredentialStore credentials = (CredentialStore) app.lazyCredentialStore.getValue();
        // secretStore.value is the StorageManager under the credential store, used here to reach
        // the raw blob file.
        StorageManager blobs = (StorageManager) credentials.secretStore.value;
        credentials.save("p1", new ProfileDetails("alice", "correct horse"));
        ProfileDetails loaded = credentials.load("p1");
        assertEquals("alice", loaded.username);
        assertEquals("correct horse", loaded.password);
        byte[] stored = Files.readAllBytes(blobs.blobFile("p1", "credentials").toPath());
        // Reading the raw bytes as ISO-8859-1 maps each byte to one char, so the check finds the
        // username only if it was stored as plain text.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("alice"));
        // A blob moved to another profile's name fails its authentication.
        Files.write(blobs.blobFile("p2", "credentials").toPath(), stored);
        assertThrows(EncryptionException.class, () -> credentials.load("p2"));
        // A blank username is rejected with EncryptionException before anything is written, as the
        // missing p3 file then shows.
        assertThrows(EncryptionException.class, () -> credentials.save("p3", new ProfileDetails(" ", "x")));
        assertFalse(blobs.blobFile("p3", "credentials").exists());
        // Once the blob is deleted, load returns null rather than throwing, which is how an absent
        // credential is reported.
        blobs.deleteEncrypted("p1", "credentials");
        assertNull(credentials.load("p1"));
    }

    @Test
    public void findRouteTakesAProfilesMappingsAndFallsBackToTheDefaultOnes() {
        // The same holder the application's mapping storage uses, so mappings saved here are what
        // findRoute sees.
        ComponentHolder store = ((MappingStorage) app.lazyMappingStorage.getValue()).store;
        // With nothing saved, findRoute yields null.
        assertNull(app.findRoute("p1"));
        store.saveMappings(new NamedRoute("p1"), List.of(new MappingEntry("git.lan", "10.8.0.7", true)));
        // p2 gets only a disabled entry and one whose address is not an address, so it has no
        // usable mapping.
        store.saveMappings(new NamedRoute("p2"), List.of(new MappingEntry("old.lan", "10.8.0.8", false), new MappingEntry("bad.lan", "not-an-address", true)));
        assertEquals(new NamedRoute("p1"), app.findRoute("p1"));
        // p2's unusable entries count as none, and with no default mappings saved yet the answer
        // is null.
        assertNull(app.findRoute("p2"));
        store.saveMappings(DefaultRoute.DEFAULT, List.of(new MappingEntry("printer.lan", "192.168.1.20", true)));
        // Once the default route has a usable entry, a profile without its own mappings falls back
        // to DefaultRoute.DEFAULT, and so does a null profile id.
        assertSame(DefaultRoute.DEFAULT, app.findRoute("p2"));
        assertSame(DefaultRoute.DEFAULT, app.findRoute(null));
    }

    @Test
    public void theThemeModeSurvivesANewApplicationInstance() {
        AppearanceStorage appearance = (AppearanceStorage) app.lazyAppearance.getValue();
        // A fresh store reports System until a mode is saved.
        assertSame(ThemeMode.System, appearance.mode.getValue());
        // As the theme toggle stores it.
        appearance.preferences.edit().putString("theme_mode", ThemeMode.Dark.name()).apply();
        // A new application instance attached to the same base context must read the mode back
        // from the preferences; attach is not public, so ReflectionHelpers calls it.
        DreyVpnApplication next = new DreyVpnApplication();
        ReflectionHelpers.callInstanceMethod(next, "attach", ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        assertSame(ThemeMode.Dark, ((AppearanceStorage) next.lazyAppearance.getValue()).mode.getValue());
    }
}
