/*
 * Robolectric tests of AppVpnService, driven the way the app drives it. The application's state
 * machine opens a request, app.connect hands over a VpnProfile for that request id, and the intent
 * the app started is delivered to a service built here. The tests cover full and local sessions
 * and their notices, saved and forgotten credentials, disconnect and revoke, a start arriving
 * after its request expired, a refused profile, an always-on start with no session, and DNS
 * answered inside the tun. HostTun keeps the tuns the service opens, so tests read their routes
 * and DNS servers and exchange raw IPv4/UDP packets with them.
 */
package com.renvoria.dreyvpn.vpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.host.HostDnsResolver;
import com.renvoria.dreyvpn.host.HostTun;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.AuthFailure;
import unnamed.ComponentHolder;
import unnamed.Connected;
import unnamed.Connecting;
import unnamed.CredentialStore;
import unnamed.DefaultRoute;
import unnamed.Failed;
import unnamed.GenericFailure;
import unnamed.IdleState;
import unnamed.MappingEntry;
import unnamed.MappingStorage;
import unnamed.ProfileDetails;
import unnamed.ResumeEvent;
import unnamed.VpnProfile;

@RunWith(RobolectricTestRunner.class)
public class AppVpnServiceTest {
    static final String PROFILE = "client\ndev tun\nremote 127.0.0.1 1194\nroute 10.8.0.0 255.255.255.0\ndhcp-option DNS 10.8.0.53\nauth-user-pass\n";

    final DreyVpnApplication app = (DreyVpnApplication) RuntimeEnvironment.getApplication();
    ServiceController<AppVpnService> service;

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /**
     * Sleep-based polling with an 8-second limit; it does not advance the main looper.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Starts a request in the state machine and connects it as the app does; returns its id. */
    long request(VpnProfileFactory factory) {
        // ResumeEvent moves the machine to Connecting, whose sessionId is then passed to the
        // factory so the profile carries the request id.
        app.stateTracker.handleEvent(ResumeEvent.INSTANCE);
        long id = ((Connecting) app.stateTracker.state.getValue()).sessionId;
        // connect starts the service with an intent, but nothing delivers it; callers follow with
        // deliverStartedIntent.
        app.connect(factory.profile(id));
        return id;
    }

    interface VpnProfileFactory {
        VpnProfile profile(long id);
    }

    /** Hands the service the next intent the app started, as the system would. */
    void deliverStartedIntent(int startId) {
        deliver(shadowOf(app).getNextStartedService(), startId);
    }

    void deliver(Intent intent, int startId) {
        // Built once per test, so later starts reach the same instance; startId is what stopSelf
        // later reports.
        if (service == null) service = Robolectric.buildService(AppVpnService.class, intent).create();
        service.withIntent(intent).startCommand(0, startId);
    }

    String noticeTitle() {
        // Reads the title of the last foreground notification, which each state change replaces.
        return shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
    }

    String noticeText() {
        return shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT);
    }

    long connectFull(String password) {
        // Session id, profile id p1, username, the password, two flags and the profile bytes; the
        // sixth argument is true only in the local-mappings test.
        long id = request(session -> new VpnProfile(session, "p1", "alice", password, true, false, PROFILE.getBytes(StandardCharsets.UTF_8)));
        deliverStartedIntent(1);
        return id;
    }

    @Test
    public void connectWithAProfileReachesConnectedWithItsNoticeAndSavesTheCredentials() throws Exception {
        long id = connectFull("secret");
        // Connected carries the id, so equality checks that this request connected and not another
        // one.
        await(() -> new Connected(id).equals(app.stateTracker.state.getValue()));
        await(() -> "Portwise VPN is connected".equals(noticeTitle()));
        ProfileDetails saved = ((CredentialStore) app.lazyCredentialStore.getValue()).load("p1");
        assertEquals("alice", saved.username);
        assertEquals("secret", saved.password);
        assertEquals(List.of("10.8.0.0/24"), HostTun.last().routes);
        assertEquals(List.of("10.8.0.53"), HostTun.last().dnsServers);
    }

    @Test
    public void aProfileWithoutHostMappingsOfItsOwnRoutesTheDefaultOnes() throws Exception {
        ((MappingStorage) app.lazyMappingStorage.getValue()).store.saveMappings(DefaultRoute.DEFAULT, List.of(new MappingEntry("printer.lan", "192.168.1.20", true)));
        long id = connectFull("secret");
        await(() -> new Connected(id).equals(app.stateTracker.state.getValue()));
        // The enabled default mapping adds a /32 host route for its address after the profile's
        // own route.
        assertEquals(List.of("10.8.0.0/24", "192.168.1.20/32"), HostTun.last().routes);
    }

    @Test
    public void localMappingsStartAndAnswerTheirNamesInTheTun() throws Exception {
        MappingStorage mappings = (MappingStorage) app.lazyMappingStorage.getValue();
        mappings.store.saveMappings(DefaultRoute.DEFAULT, List.of(new MappingEntry("printer.lan", "192.168.1.20", true)));
        // A local session with no profile id, empty credentials and no profile bytes.
        long id = request(session -> new VpnProfile(session, null, "", "", false, true, new byte[0]));
        deliverStartedIntent(1);
        await(() -> new Connected(id).equals(app.stateTracker.state.getValue()));
        await(() -> "Portwise local mappings are active".equals(noticeTitle()));
        HostTun tun = HostTun.last();
        // The local tun routes only this single address, which the test then uses as its DNS
        // server.
        assertEquals(List.of("10.255.255.53/32"), tun.routes);
        tun.send(udp(new byte[] {10, (byte) 255, (byte) 255, 1}, new byte[] {10, (byte) 255, (byte) 255, 53}, query(7, "printer.lan")));
        byte[] answer = payload(tun.receive(5000));
        // The answer starts with the query id, 7, and ends with the mapped IPv4 address
        // 192.168.1.20.
        assertEquals(7, ByteBuffer.wrap(answer).getShort(0));
        assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 1, 20}, Arrays.copyOfRange(answer, answer.length - 4, answer.length));
    }

    @Test
    public void disconnectStopsTheSessionClosesTheTunAndReturnsToIdle() throws Exception {
        long id = connectFull("secret");
        await(() -> new Connected(id).equals(app.stateTracker.state.getValue()));
        HostTun tun = HostTun.last();
        // disconnect returns true and starts the service again; that intent is delivered here as
        // start id 2.
        assertTrue(app.disconnect());
        deliverStartedIntent(2);
        // After delivery the state is already idle, so no await is needed.
        assertEquals(IdleState.INSTANCE, app.stateTracker.state.getValue());
        assertTrue(tun.closed);
        assertNull(service.get().getTransport().sessionId);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // stopSelf reports the stop's start id, 2, not the connect's.
        assertEquals(2, shadowOf(service.get()).getStopSelfResultId());
    }

    @Test
    public void aRevokedVpnEndsTheSessionAsDisconnected() throws Exception {
        long id = connectFull("secret");
        await(() -> new Connected(id).equals(app.stateTracker.state.getValue()));
        HostTun tun = HostTun.last();
        // VpnService.onRevoke, which the system calls when VPN permission is taken away, ends the
        // session synchronously here.
        service.get().onRevoke();
        assertEquals(IdleState.INSTANCE, app.stateTracker.state.getValue());
        assertTrue(tun.closed);
        assertNull(service.get().getTransport().sessionId);
    }

    @Test
    public void aConnectWhoseRequestExpiredIsRefusedAndTornDown() throws Exception {
        // Counts the tuns so far, to show afterwards that no new one was opened.
        int tuns = HostTun.ALL.size();
        request(session -> new VpnProfile(session, "p1", "alice", "secret", false, false, PROFILE.getBytes(StandardCharsets.UTF_8)));
        Intent start = shadowOf(app).getNextStartedService();
        // Advancing the main looper by 61 seconds lets the pending request expire before its start
        // is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The late start is refused: the machine is idle, no tun is opened, the foreground ends
        // and stopSelf gets start id 1.
        deliver(start, 1);
        assertEquals(IdleState.INSTANCE, app.stateTracker.state.getValue());
        assertEquals(tuns, HostTun.ALL.size());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertEquals(1, shadowOf(service.get()).getStopSelfResultId());
        // A second start of the same id finds the request taken.
        deliver(start, 2);
        assertEquals(tuns, HostTun.ALL.size());
        // Again, stopSelf reports the newest start id.
        assertEquals(2, shadowOf(service.get()).getStopSelfResultId());
    }

    @Test
    public void aProfileThatTheParserRefusesEndsInTheUnsafeProfileFailure() throws Exception {
        // A script-security line makes the parser refuse the profile.
        String unsafe = PROFILE + "script-security 2\n";
        long id = request(session -> new VpnProfile(session, "p1", "alice", "secret", false, false, unsafe.getBytes(StandardCharsets.UTF_8)));
        deliverStartedIntent(1);
        // The failure is GenericFailure with the flag false, and the notice reports blocked
        // routes.
        assertEquals(new Failed(id, GenericFailure.INSTANCE, false), app.stateTracker.state.getValue());
        assertEquals("Private routes blocked", noticeTitle());
        assertTrue(noticeText().startsWith("This profile needs a feature outside the IPv4 split-tunnel MVP."));
        // Routes stay blocked until the user disconnects: another connect is refused meanwhile.
        long next = request(session -> new VpnProfile(session, "p1", "alice", "secret", false, false, PROFILE.getBytes(StandardCharsets.UTF_8)));
        deliverStartedIntent(2);
        // The new request fails the same way, under its own id.
        assertEquals(new Failed(next, GenericFailure.INSTANCE, false), app.stateTracker.state.getValue());
    }

    @Test
    public void alwaysOnWithoutASessionPostsItsNoticeAndStops() {
        // The action equals VpnService.SERVICE_INTERFACE, which the system uses for always-on
        // starts; no request exists here.
        deliver(new Intent("android.net.VpnService"), 3);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notice is posted under id 7, the same id as the foreground notification, before
        // stopSelf with start id 3.
        assertNotNull(shadowOf(notifications).getNotification(7));
        assertEquals(7, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(3, shadowOf(service.get()).getStopSelfResultId());
    }

    @Test
    public void anAuthenticationFailureForgetsTheSavedCredentials() throws Exception {
        CredentialStore credentials = (CredentialStore) app.lazyCredentialStore.getValue();
        // Old credentials are saved first so their removal can be seen.
        credentials.save("p1", new ProfileDetails("alice", "old"));
        // Connecting with an empty password ends in AuthFailure here.
        long id = connectFull("");
        await(() -> new Failed(id, AuthFailure.INSTANCE, false).equals(app.stateTracker.state.getValue()));
        await(() -> credentials.load("p1") == null);
        await(() -> "Private routes blocked".equals(noticeTitle()));
        // The notice text names the rejected credentials.
        assertTrue(noticeText().startsWith("The username or password was rejected."));
    }

    @Test
    public void aForwardedQueryIsAnsweredByTheResolverAndWithServfailWithoutOne() throws Exception {
        // Gives the first network the internet and not-VPN capabilities before connecting, so the
        // forwarding path has a network to use.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getAllNetworks()[0];
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        DatagramSocket resolver = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Points HostDnsResolver at this local socket through its system property, so the query
        // forwarded from the tun reaches the test's resolver.
        System.setProperty(HostDnsResolver.RESOLVER_PROPERTY, "127.0.0.1:" + resolver.getLocalPort());
        byte[] reply = answer(query(9, "intranet.example"));
        // Answers exactly one query and exits; the second query later finds the socket closed.
        Thread answering = new Thread(() -> {
            try {
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                resolver.receive(packet);
                resolver.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (java.io.IOException ignored) {
            }
        });
        answering.start();
        long id = connectFull("secret");
        await(() -> new Connected(id).equals(app.stateTracker.state.getValue()));
        HostTun tun = HostTun.last();
        byte[] app = {10, (byte) 255, (byte) 255, 1};
        byte[] dns = {10, 8, 0, 53};
        tun.send(udp(app, dns, query(9, "intranet.example")));
        // The resolver's reply comes back into the tun byte for byte.
        assertArrayEquals(reply, payload(tun.receive(5000)));
        // Joins before closing, so the answering thread has finished with the socket.
        answering.join();
        resolver.close();
        tun.send(udp(app, dns, query(10, "intranet.example")));
        // With the resolver closed, the query still gets a reply, read with a longer timeout.
        byte[] failure = payload(tun.receive(8000));
        assertEquals(10, ByteBuffer.wrap(failure).getShort(0));
        // The low four bits of byte 3 are the DNS RCODE, and 2 is SERVFAIL.
        assertEquals(2, failure[3] & 0x0f);
    }

    static byte[] query(int id, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 12-byte DNS header: the id in big-endian order, flags 0x0100 with recursion desired,
        // one question, and zero answer, authority and additional records.
        out.writeBytes(new byte[] {(byte) (id >> 8), (byte) id, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        // Each dot-separated label goes out as a length byte followed by its ASCII bytes, so
        // printer.lan becomes 7 printer 3 lan.
        for (String label : name.split("\\.")) {
            out.write(label.length());
            out.writeBytes(label.getBytes(StandardCharsets.US_ASCII));
        }
        // A zero byte ends the name, followed by type 1 (A) and class 1 (IN).
        out.writeBytes(new byte[] {0, 0, 1, 0, 1});
        return out.toByteArray();
    }

    /** The resolver's answer to a query: one A record, 10.8.0.99. */
    static byte[] answer(byte[] query) {
        // The 16 extra bytes hold exactly one answer record.
        ByteBuffer out = ByteBuffer.allocate(query.length + 16).put(query);
        // Flags 0x8180 mark a response with recursion desired and available and no error, and
        // ANCOUNT at offset 6 becomes 1.
        out.put(2, (byte) 0x81).put(3, (byte) 0x80).putShort(6, (short) 1);
        // 0xc00c is a pointer to the name at offset 12, followed by type A, class IN, TTL 60, data
        // length 4 and the address.
        out.put(new byte[] {(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 10, 8, 0, 99});
        return out.array();
    }

    /** An IPv4/UDP packet from port 40000 to port 53. */
    static byte[] udp(byte[] source, byte[] destination, byte[] payload) {
        // A 20-byte IPv4 header plus an 8-byte UDP header, hence 28.
        ByteBuffer packet = ByteBuffer.allocate(28 + payload.length);
        // 0x45 is version 4 with a five-word header, TTL is 64 and protocol 17 is UDP; both
        // checksums are left at zero.
        packet.put((byte) 0x45).put((byte) 0).putShort((short) (28 + payload.length)).putInt(0).put((byte) 64).put((byte) 17).putShort((short) 0)
                .put(source).put(destination).putShort((short) 40000).putShort((short) 53).putShort((short) (8 + payload.length)).putShort((short) 0)
                .put(payload);
        return packet.array();
    }

    static byte[] payload(byte[] packet) {
        assertNotNull("no packet from the TUN", packet);
        // Strips a fixed 28 header bytes, so it assumes the reply has a 20-byte IPv4 header.
        return Arrays.copyOfRange(packet, 28, packet.length);
    }
}
