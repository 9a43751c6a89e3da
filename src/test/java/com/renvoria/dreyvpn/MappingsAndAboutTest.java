/*
 * Robolectric tests that walk from the main screen into the host-mapping screen, About and
 * Licenses, then back out with the back key until the activity finishes. They reuse
 * MainActivityTest.find for labelled buttons and fields and add finders by view type and by exact
 * text, so layout details such as the About scroll position can be checked. Local mappings are
 * started by granting consent and delivering the started intent to a service built here, as the
 * system would.
 */
package com.renvoria.dreyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvoria.dreyvpn.host.StartProgram;
import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.DefaultRoute;
import unnamed.MappingEntry;
import unnamed.MappingStorage;

/** The host-mapping, About and Licenses screens, reached from the main screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MappingsAndAboutTest {
    final DreyVpnApplication app = (DreyVpnApplication) RuntimeEnvironment.getApplication();
    Activity activity;
    ServiceController<AppVpnService> service;

    @Before
    public void start() throws Exception {
        // Granted so starting local mappings does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = StartProgram.launch();
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    List<String> screen() {
        return StartProgram.screen(activity.getWindow().getDecorView());
    }

    void click(String label) throws InterruptedException {
        Button button = MainActivityTest.find(activity.getWindow().getDecorView(), Button.class, label);
        assertNotNull(label + " in " + screen(), button);
        button.performClick();
        StartProgram.settle();
    }

    void back() throws InterruptedException {
        // Goes through the activity's back handling, so each press leaves one screen and the last
        // one finishes the activity.
        activity.onBackPressed();
        StartProgram.settle();
    }

    /**
     * Settles after each field so the screen takes in the text before Save is clicked.
     */
    void addMapping(String host, String address) throws InterruptedException {
        MainActivityTest.find(activity.getWindow().getDecorView(), EditText.class, "Host name").setText(host);
        StartProgram.settle();
        MainActivityTest.find(activity.getWindow().getDecorView(), EditText.class, "Address").setText(address);
        StartProgram.settle();
        click("Save");
    }

    /**
     * Depth-first; when several views have the type, only the first one found is returned.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView text(View view, String text) {
        // contentEquals compares the string with whatever CharSequence the view holds, a spanned
        // one included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theStatusLinkOpensAboutAtItsSectionWhoseLicensesLinkOpensTheLicensesAndBackLeavesEachInTurn() throws Exception {
        ((MappingStorage) app.lazyMappingStorage.getValue()).store.saveMappings(DefaultRoute.DEFAULT, List.of(new MappingEntry("printer.lan", "192.168.1.20", true)));
        // The explanation link is absent until a local session is on.
        assertFalse(screen().contains("[button] What does this mean?"));
        click("Start local mappings");
        // Grants the VPN consent the click asked for.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent intent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(AppVpnService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
        // A single settle rather than a poll, so the on status must show after this one pass.
        StartProgram.settle();
        assertTrue(screen().toString(), screen().contains("[button] Local mappings are on"));

        click("What does this mean?");
        View window = activity.getWindow().getDecorView();
        // The DNS heading marks the About section the link targets.
        TextView dns = text(window, "DNS");
        assertNotNull("About in " + screen(), dns);
        // The scroll offset equals the top of the heading's parent, so that section sits at the
        // top of the view.
        assertEquals("the list starts at the DNS section", ((View) dns.getParent()).getTop(), find(window, ScrollView.class).getScrollY());

        click("Licenses");
        // Index 1 is the screen title, and the first licence entry follows right after it.
        assertTrue(screen().toString(), screen().get(1).equals("Licenses") && screen().get(2).startsWith("Kotlin Standard Library"));
        // Back from Licenses returns to About, and About's own Back button then returns to the
        // main screen.
        back();
        assertEquals("About", screen().get(1));
        click("Back");
        assertTrue(screen().toString(), screen().contains("[button] Local mappings are on"));
        back();
        // Back on the main screen finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScreenShowsTheStoredMappingsAndAddedOnesAreListedCountedAndFlaggedWhileInvalid() throws Exception {
        MappingStorage mappings = (MappingStorage) app.lazyMappingStorage.getValue();
        mappings.store.saveMappings(DefaultRoute.DEFAULT, List.of(new MappingEntry("printer.lan", "192.168.1.20", true)));
        click("Host mappings");
        // Entries are shown as host → address.
        assertTrue(screen().toString(), screen().contains("printer.lan → 192.168.1.20"));

        // An entry with an invalid address is still stored and counted as enabled but not as in
        // use, so the count reads 2 enabled, 1 in use.
        addMapping("nas.lan", "not-an-address");
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Invalid entry: nas.lan → not-an-address",
                "The address is not an IPv4 address, so this mapping is not used.", "printer.lan → 192.168.1.20",
                "Local mappings: 2 enabled, 1 in use")));
        // Storage holds both entries, so the invalid one is not filtered out on save.
        assertEquals(2, mappings.resolve(DefaultRoute.DEFAULT).entries.size());

        // Saving under the same host after Edit replaces the entry, so the count stays at 2, now
        // with both in use.
        click("Edit");
        addMapping("nas.lan", "192.168.1.30");
        shown = screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("nas.lan → 192.168.1.30", "Local mappings: 2 enabled, 2 in use")));
        assertFalse(shown.toString(), shown.contains("Invalid entry: nas.lan → not-an-address"));

        // Remove acts on the host typed into the field.
        MainActivityTest.find(activity.getWindow().getDecorView(), EditText.class, "Host name").setText("printer.lan");
        StartProgram.settle();
        click("Remove");
        shown = screen();
        assertTrue(shown.toString(), shown.contains("Local mappings: 1 enabled, 1 in use") && !shown.contains("printer.lan → 192.168.1.20"));

        // How it works opens About; two back presses return to the main screen.
        click("How it works");
        assertEquals("About", screen().get(1));
        back();
        back();
        assertTrue(screen().toString(), screen().contains("[button] Host mappings"));
        back();
        assertTrue(activity.isFinishing());
    }
}
