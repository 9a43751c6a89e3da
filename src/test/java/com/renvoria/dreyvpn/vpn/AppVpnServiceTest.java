package com.renvoria.dreyvpn.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.host.HostTun;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.Connected;
import unnamed.ResumeEvent;
import unnamed.VpnProfile;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppVpnServiceTest {
    static final String PROFILE = "client\ndev tun\nremote 127.0.0.1 1194\nroute 10.8.0.0 255.255.255.0\ndhcp-option DNS 10.8.0.53\nauth-user-pass\n";

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    @Test
    public void connectWithAProfileReachesConnectedWithItsNotice() throws Exception {
        DreyVpnApplication app = (DreyVpnApplication) RuntimeEnvironment.getApplication();
        app.stateTracker.handleEvent(ResumeEvent.INSTANCE);
        app.connect(new VpnProfile(1, "p1", "alice", "secret", false, false, PROFILE.getBytes(StandardCharsets.UTF_8)));
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<AppVpnService> service = Robolectric.buildService(AppVpnService.class, start).create().startCommand(0, 1);
        await(() -> new Connected(1).equals(app.stateTracker.state.getValue()));
        Notification notice = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notice);
        assertEquals("Portwise VPN is connected", notice.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(HostTun.last().routes.contains("10.8.0.0/24"));
    }
}
