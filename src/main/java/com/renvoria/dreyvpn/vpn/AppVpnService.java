/*
 * Runs the Android VPN service that turns start intents into VPN sessions. A connect intent asks
 * the session controller for a decision, removes the pending profile from the application's
 * session registry, and then follows a fixed order: initialize the native transport, bind DNS
 * forwarding to the session, install socket protection, build the TUN interface, hand its
 * descriptor to the controller, and only then install DNS mappings and start the native session. A
 * local-only profile routes a single private resolver for host mappings, while a full profile is
 * evaluated natively to get split-tunnel routes. A failure at any of these steps closes a
 * descriptor that has not yet been handed off and reports a mapped FailureReason to the
 * controller. Native status callbacks enter through onNativeState, which advances the controller's
 * tracked state with a transition table and applies the planned effects outside the controller
 * lock.
 */
package com.renvoria.dreyvpn.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.util.Log;

import com.renvoria.dreyvpn.DreyVpnApplication;

import java.io.Closeable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import unnamed.Assertions;
import unnamed.CancelledDecision;
import unnamed.CertificateReason;
import unnamed.CollectionsExt;
import unnamed.CollectionsUtils;
import unnamed.ComponentFactory;
import unnamed.ComposeTextUtils;
import unnamed.ConnectDecision;
import unnamed.ConnectedState;
import unnamed.ConnectingState;
import unnamed.ConnectionAction;
import unnamed.ConnectionStateMachine;
import unnamed.ConnectionStateTable;
import unnamed.ConnectionStatus;
import unnamed.DisconnectCause;
import unnamed.DnsForwarder;
import unnamed.DnsReason;
import unnamed.EmptyList;
import unnamed.ErrorCause;
import unnamed.SplitTunnelConfig;
import unnamed.FailureReason;
import unnamed.ForwardReference;
import unnamed.GeneralUtils;
import unnamed.VpnStateListener;
import unnamed.InvalidProfileReason;
import unnamed.LazyValue;
import unnamed.LocalConnectedState;
import unnamed.VpnError;
import unnamed.NativeFailureReason;
import unnamed.NativeProfile;
import unnamed.NativeVpnException;
import unnamed.NotRoutedException;
import unnamed.NotRoutedReason;
import unnamed.SessionEntry;
import unnamed.PlannedEffect;
import unnamed.PrivateNetworks;
import unnamed.ProceedDecision;
import unnamed.MappingStorage;
import unnamed.ReconnectingState;
import unnamed.RejectedDecision;
import unnamed.Ipv4Network;
import unnamed.RouteReasonKind;
import unnamed.ServiceProvider;
import unnamed.SessionController;
import unnamed.SessionEnded;
import unnamed.SessionEstablished;
import unnamed.SessionRecord;
import unnamed.ConnectionState;
import unnamed.SessionTracker;
import unnamed.StateChange;
import unnamed.StatusNotice;
import unnamed.StringSplitter;
import unnamed.SwitchLambda;
import unnamed.SwitchedFunction;
import unnamed.TunDecision;
import unnamed.TunReadyDecision;
import unnamed.UnmatchedBranchException;
import unnamed.UnsafeProfileReason;
import unnamed.StorageManager;
import unnamed.VpnProfile;

/**
 * Android VPN service. It asks the session controller to connect, starts the native transport
 * for the pending profile and establishes the app TUN interface.
 */
public final class AppVpnService extends VpnService {
    public static final int DISABLED_FLAG = 0;

    /**
     * Guards writes to activeProfile.
     */
    public final Object stateLock = new Object();
    /**
     * Native transport, read through getTransport; the connect paths call it again before each
     * native step and null-check it where that step needs it.
     */
    public final LazyValue transportLazy = new LazyValue(
        new ServiceProvider(2)
    );
    /**
     * Executor that onDestroy stops with shutdown, so tasks it has already accepted may still
     * finish.
     */
    public final LazyValue backgroundExecutorLazy = new LazyValue(
        new ServiceProvider(3)
    );
    /**
     * Executor that onDestroy stops with shutdownNow, which also interrupts running work.
     */
    public final LazyValue forcedExecutorLazy = new LazyValue(
        new ServiceProvider(4)
    );
    /**
     * DNS forwarder built with this service; each connect resets it and rebinds it to the new
     * session id, and onDestroy resets it again.
     */
    public final LazyValue dnsForwarderLazy = new LazyValue(new ComponentFactory(this, 0));
    /**
     * Profile taken from the registry by the most recent connect that found one; both connect
     * branches write it under stateLock.
     */
    public VpnProfile activeProfile;
    /**
     * Session controller that owns session identity, the handed-off TUN descriptor and the effects
     * each state change produces.
     */
    public final LazyValue sessionControllerLazy = new LazyValue(new ComponentFactory(this, 1));
    public Long pendingSessionId;

    /**
     * Every bind request gets a null binder, so this service is driven only through start intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches on the intent action and returns START_NOT_STICKY on every path except the branch
     * for an unknown connect decision.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, and the command is then ignored without touching the
        // controller.
        String action = intent == null ? null : intent.getAction();
        if (action != null) {
            switch (action) {
                // The VpnService interface action goes to handleAlwaysOnStart, which either
                // reconnects an existing session or posts a notice and stops.
                case "android.net.VpnService" -> handleAlwaysOnStart(startId);
                case "com.renvoria.dreyvpn.vpn.CONNECT" -> {
                    Log.i("DreyVpnVpnService", "connect_requested");
                    // A missing extra yields -1, the same id handleAlwaysOnStart passes, and the
                    // controller decides what that id means.
                    long sessionId = intent.getLongExtra("session_id", -1L);
                    // Only RejectedDecision and ProceedDecision are handled; any other decision
                    // type falls through to the unreachable branch.
                    ConnectDecision decision = getSessionController().requestConnect(sessionId, startId);
                    if (decision instanceof RejectedDecision) {
                        // A rejection with a null reason is logged as "idle", so the log line
                        // always carries a value.
                        Object reason = ((RejectedDecision) decision).reason;
                        Log.w(
                                "DreyVpnVpnService",
                                "connect_rejected:" + String.valueOf(reason == null ? "idle" : reason)
                        );
                    } else if (decision instanceof ProceedDecision) {
                        // The pending profile for this session id lives in the application's
                        // session registry, not in the intent.
                        DreyVpnApplication app = (DreyVpnApplication) getApplication();
                        StorageManager registry = app.sessionRegistry;
                        VpnProfile profile;
                        // registry.secondary serves as the lock, so evicting expired entries and
                        // then removing this id happen as one step that other threads cannot
                        // interleave.
                        synchronized (registry.secondary) {
                            registry.evictExpired();
                            // The entry is removed rather than read, so each session id can be
                            // consumed only once and a repeated connect with the same id finds
                            // nothing.
                            SessionEntry pending = (SessionEntry) ((LinkedHashMap) registry.holder)
                                    .remove(Long.valueOf(sessionId));
                            // A missing entry and a request whose load returns null both leave
                            // profile null and take the unavailable path below.
                            profile = pending == null ? null : pending.request.load();
                        }
                        // Without a profile the session cannot start, so the session from this
                        // decision is torn down instead of being left pending.
                        if (profile == null) {
                            Log.w("DreyVpnVpnService", "connect_request_unavailable");
                            SessionController controller = getSessionController();
                            SessionRecord session = ((ProceedDecision) decision).session;
                            ArrayList effects = new ArrayList<>();
                            synchronized (controller.lock) {
                                // If the controller has moved on to another session meanwhile,
                                // nothing is torn down and the command ends here.
                                if (!GeneralUtils.areEqual(controller.currentSession, session)) {
                                    return START_NOT_STICKY;
                                }
                                // The tracked state is cleared before the teardown is planned, and
                                // both happen under the controller lock so the session cannot
                                // change between them.
                                controller.stateHolder.clearSession(session.id);
                                controller.planTeardown(effects, session, controller.startId);
                            }
                            // Effects run after the lock is released, so whatever they call back
                            // into cannot hold the controller lock.
                            controller.applyEffects(effects);
                        } else {
                            SessionRecord session = ((ProceedDecision) decision).session;
                            try {
                                // Notification 7 is the always-on notice that handleAlwaysOnStart
                                // posts; it is cancelled once a real connect proceeds, and any
                                // failure here is ignored.
                                NotificationManager noticeService = getSystemService(NotificationManager.class);
                                noticeService.cancel(7);
                            } catch (Throwable throwable) {
                                // best effort
                            }
                            // The local-only branch serves host mappings through one private
                            // resolver without evaluating the profile natively.
                            if (profile.localOnly) {
                                synchronized (stateLock) {
                                    activeProfile = profile;
                                }
                                SessionController controller = getSessionController();
                                // localSession is set only while this session is still current;
                                // onNativeState uses it to report LocalConnectedState instead of
                                // ConnectedState.
                                synchronized (controller.lock) {
                                    if (GeneralUtils.areEqual(controller.currentSession, session)) {
                                        controller.localSession = true;
                                    }
                                }
                                ParcelFileDescriptor descriptor = null;
                                try {
                                    // The local profile is loaded with a null id and empty bytes,
                                    // so only the mapping list in loaded.holder matters on this
                                    // path.
                                    byte[] profileBytes = new byte[0];
                                    MappingStorage router = (MappingStorage) ((DreyVpnApplication) getApplication()).lazyMappingStorage.getValue();
                                    StorageManager loaded = NativeProfile.load(
                                            null,
                                            profileBytes,
                                            router
                                    );
                                    List mappings = CollectionsExt.toList((ArrayList) loaded.holder);
                                    // With no mappings there is nothing to serve, and the
                                    // exception lands in the catch below and is reported as a
                                    // failure.
                                    if (mappings.isEmpty()) {
                                        throw new IllegalStateException("No enabled Local host mappings");
                                    }
                                    ArrayList servers = PrivateNetworks.privateDnsServers;
                                    Inet4Address resolver = null;
                                    for (Object item : servers) {
                                        Inet4Address candidate = (Inet4Address) item;
                                        String address = candidate.getHostAddress();
                                        boolean isTunAddress = GeneralUtils.areEqual(
                                                address,
                                                "10.255.255.1"
                                        );
                                        if (!isTunAddress) {
                                            resolver = candidate;
                                            break;
                                        }
                                    }
                                    // If every candidate equals the TUN address, or the list is
                                    // empty, no resolver exists and the exception fails the
                                    // connect through the catch.
                                    if (resolver == null) {
                                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                                    }
                                    // throwOnFailure turns a failed result into an exception, and
                                    // this branch passes listener variant 1 where the full branch
                                    // passes 0.
                                    ComposeTextUtils.throwOnFailure(getTransport().initialize(
                                            new VpnStateListener(this, 1)
                                    ));
                                    SessionController sessionController = getSessionController();
                                    // nativeReady is set only while this session is still current,
                                    // so a session that was replaced during init leaves the new
                                    // session's flag untouched.
                                    synchronized (sessionController.lock) {
                                        if (GeneralUtils.areEqual(sessionController.currentSession, session)) {
                                            sessionController.nativeReady = true;
                                        }
                                    }
                                    Log.i("DreyVpnVpnService", "native_init_ok:local");
                                    DnsForwarder forwarder = getDnsForwarder();
                                    // The forwarder is reset and then bound to this session id
                                    // under its own lock before the forward callback is
                                    // registered.
                                    forwarder.reset(null);
                                    synchronized (forwarder.lock) {
                                        forwarder.sessionId = session.id;
                                    }
                                    // The DNS forward callback is registered with the JNI invoker
                                    // only when a transport exists; this branch passes 1 as the
                                    // last argument, the full branch 0.
                                    if (getTransport() != null) {
                                        ForwardReference forwardDns = new ForwardReference(
                                                3,
                                                getDnsForwarder(),
                                                DnsForwarder.class,
                                                "forward",
                                                "forward(JJ[B)V",
                                                0,
                                                1
                                        );
                                        JniNativeInvoker.INSTANCE.setDnsForwarder(forwardDns);
                                    }
                                    VpnSessionManager transport = getTransport();
                                    if (transport == null) {
                                        throw new IllegalStateException("Native transport protection is unavailable");
                                    }
                                    // The native side gets a callback into this service's
                                    // protectSocket by file descriptor; a failed install aborts
                                    // the connect.
                                    ComposeTextUtils.throwOnFailure(transport.installSocketProtector(
                                            new SwitchLambda(
                                                    1,
                                                    this,
                                                    AppVpnService.class,
                                                    "protectSocket",
                                                    "protectSocket(I)Z",
                                                    0,
                                                    2
                                            )
                                    ));
                                    // The TUN gets one /32 address and routes only the resolver's
                                    // /32, which it also uses as the DNS server, so only traffic
                                    // to that resolver enters the tunnel; the MTU is 1280.
                                    Builder builder = new Builder()
                                            .setSession("DreyVPN local mappings")
                                            .setMtu(1280)
                                            .addAddress("10.255.255.1", 32)
                                            .addRoute(resolver, 32)
                                            .addDnsServer(resolver);
                                    // establish returns null when the app is not prepared for VPN
                                    // or its permission was revoked, and that case is turned into
                                    // a failure.
                                    ParcelFileDescriptor tun = builder.establish();
                                    if (tun == null) {
                                        throw new IllegalStateException("VPN interface could not be established");
                                    }
                                    Log.i("DreyVpnVpnService", "tun_established:local");
                                    // Setting descriptor marks tun as still owned by this method,
                                    // so the catch below closes it if the handoff does not
                                    // complete.
                                    descriptor = tun;
                                    // The controller can refuse the descriptor when the session
                                    // was cancelled meanwhile. Any decision other than
                                    // TunReadyDecision ends in the catch below, which closes tun
                                    // because descriptor is still set.
                                    TunDecision tunDecision = getSessionController().publishTunDescriptor(session, tun);
                                    if (!(tunDecision instanceof TunReadyDecision)) {
                                        if (tunDecision.equals(CancelledDecision.INSTANCE)) {
                                            throw new IllegalStateException("VPN session was cancelled during setup");
                                        }
                                        throw new UnmatchedBranchException();
                                    }
                                    try {
                                        // The Closeable returned with the ready decision is closed
                                        // here; a failure to close it is ignored because the
                                        // handoff has already succeeded.
                                        Closeable handle = ((TunReadyDecision) tunDecision).handle;
                                        if (handle != null) {
                                            handle.close();
                                        }
                                    } catch (Throwable throwable) {
                                        // best effort
                                    }
                                    // the session controller owns the TUN descriptor from here on
                                    descriptor = null;
                                    VpnSessionManager mappingTransport = getTransport();
                                    if (mappingTransport == null) {
                                        throw new IllegalStateException("Native DNS mapping is unavailable");
                                    }
                                    // DNS mappings are installed only after the controller has
                                    // accepted the TUN descriptor.
                                    ComposeTextUtils.throwOnFailure(mappingTransport.installDnsMappings(
                                            CollectionsExt.toList((ArrayList) loaded.holder)
                                    ));
                                    VpnSessionManager localTransport = getTransport();
                                    if (localTransport == null) {
                                        throw new IllegalStateException("Native local DNS is unavailable");
                                    }
                                    // The local session starts on the tun descriptor that the
                                    // controller now owns, together with the resolver chosen
                                    // above.
                                    ComposeTextUtils.throwOnFailure(localTransport.startLocalSession(
                                            session.id,
                                            tun.getFd(),
                                            resolver
                                    ));
                                    Log.i("DreyVpnVpnService", "native_local_started");
                                } catch (Exception failure) {
                                    Log.e(
                                            "DreyVpnVpnService",
                                            "connect_local_failed:".concat(failure.getClass().getSimpleName())
                                    );
                                    // descriptor is non-null only before the handoff, so a
                                    // descriptor the controller already owns is never closed here.
                                    if (descriptor != null) {
                                        try {
                                            descriptor.close();
                                        } catch (Throwable e) {
                                            // best effort
                                        }
                                    }
                                    SessionController sessionController = getSessionController();
                                    // The exception is mapped to a FailureReason, and the
                                    // controller receives it for this session.
                                    FailureReason reason = mapErrorReason(failure);
                                    sessionController.onFailure(session, reason);
                                }
                            } else {
                                // activeProfile is written under stateLock, here and in the local
                                // branch.
                                synchronized (stateLock) {
                                    activeProfile = profile;
                                }
                                ParcelFileDescriptor descriptor = null;
                                try {
                                    MappingStorage router = (MappingStorage) ((DreyVpnApplication) getApplication()).lazyMappingStorage.getValue();
                                    // The full profile is loaded with its id and bytes; the code
                                    // below uses loaded.primary as profile bytes, loaded.secondary
                                    // as a route set and loaded.holder as the DNS mapping list.
                                    StorageManager loaded = NativeProfile.load(
                                            profile.profileId,
                                            profile.profileBytes,
                                            router
                                    );
                                    // Listener variant 0 is used for full sessions; the local
                                    // branch uses variant 1.
                                    VpnStateListener listener = new VpnStateListener(this, 0);
                                    ComposeTextUtils.throwOnFailure(getTransport().initialize(listener));
                                    SessionController controller = getSessionController();
                                    // As in the local branch, nativeReady is set only while this
                                    // session is still current.
                                    synchronized (controller.lock) {
                                        if (GeneralUtils.areEqual(controller.currentSession, session)) {
                                            controller.nativeReady = true;
                                        }
                                    }
                                    Log.i("DreyVpnVpnService", "native_init_ok");
                                    DnsForwarder forwarder = getDnsForwarder();
                                    forwarder.reset(null);
                                    synchronized (forwarder.lock) {
                                        forwarder.sessionId = session.id;
                                    }
                                    if (getTransport() != null) {
                                        ForwardReference forwardDns = new ForwardReference(
                                                3,
                                                getDnsForwarder(),
                                                DnsForwarder.class,
                                                "forward",
                                                "forward(JJ[B)V",
                                                0,
                                                0
                                        );
                                        JniNativeInvoker.INSTANCE.setDnsForwarder(forwardDns);
                                    }
                                    // A tun builder bound to this service, the loaded profile and
                                    // this session is registered with the JNI invoker; only the
                                    // full branch registers one.
                                    SwitchedFunction tunBuilder = new SwitchedFunction(
                                            this,
                                            loaded,
                                            session,
                                            0
                                    );
                                    JniNativeInvoker.INSTANCE.setTunBuilder(tunBuilder);
                                    VpnSessionManager transport = getTransport();
                                    if (transport == null) {
                                        throw new IllegalStateException("Native transport protection is unavailable");
                                    }
                                    ComposeTextUtils.throwOnFailure(transport.installSocketProtector(
                                            new SwitchLambda(
                                                    1,
                                                    this,
                                                    AppVpnService.class,
                                                    "protectSocket",
                                                    "protectSocket(I)Z",
                                                    0,
                                                    1
                                            )
                                    ));
                                    Log.i("DreyVpnVpnService", "socket_protector_ok");
                                    // Native calls get a copy of the profile bytes, so
                                    // loaded.primary stays intact for connectSession below.
                                    byte[] profileBytes = (byte[]) loaded.primary;
                                    // getOrThrow turns a failed evaluation into an exception,
                                    // which ends in the catch and is reported as a failure.
                                    SplitTunnelConfig config = getTransport().evaluateProfile(
                                            Arrays.copyOf(profileBytes, profileBytes.length)
                                    ).getOrThrow();
                                    Log.i("DreyVpnVpnService", "profile_evaluated");
                                    // Split-tunnel routes come from the evaluated profile plus a
                                    // mutable copy of loaded.secondary.
                                    List routes = PrivateNetworks.computeSplitTunnelRoutes(
                                            config,
                                            (Set) loaded.secondary
                                    );
                                    // No local resolver is passed, so the tunnel gets only the
                                    // split-tunnel routes and the profile's DNS servers; a DNS
                                    // server outside those routes raises NotRoutedException.
                                    ParcelFileDescriptor tun = establishTunnel(
                                            session.id,
                                            config,
                                            routes,
                                            "10.255.255.1",
                                            null
                                    );
                                    if (tun == null) {
                                        throw new IllegalStateException("VPN interface could not be established");
                                    }
                                    Log.i("DreyVpnVpnService", "tun_established");
                                    descriptor = tun;
                                    TunDecision tunDecision = getSessionController().publishTunDescriptor(session, tun);
                                    // Same handoff rules as the local branch. A cancelled or
                                    // unknown decision falls into the catch, which still owns
                                    // tun.
                                    if (!(tunDecision instanceof TunReadyDecision)) {
                                        if (tunDecision.equals(CancelledDecision.INSTANCE)) {
                                            throw new IllegalStateException("VPN session was cancelled during setup");
                                        }
                                        throw new UnmatchedBranchException();
                                    }
                                    try {
                                        Closeable handle = ((TunReadyDecision) tunDecision).handle;
                                        if (handle != null) {
                                            handle.close();
                                        }
                                    } catch (Throwable throwable) {
                                        // best effort
                                    }
                                    // the session controller owns the TUN descriptor from here on
                                    descriptor = null;
                                    VpnSessionManager mappingTransport = getTransport();
                                    if (mappingTransport == null) {
                                        throw new IllegalStateException("Native DNS mapping is unavailable");
                                    }
                                    ComposeTextUtils.throwOnFailure(mappingTransport.installDnsMappings(
                                            CollectionsExt.toList((ArrayList) loaded.holder)
                                    ));
                                    // The session is connected only after the TUN handoff and the
                                    // DNS mappings, and it gets a fresh copy of the profile bytes,
                                    // the credentials and the tun descriptor.
                                    VpnSessionManager connectTransport = getTransport();
                                    byte[] connectBytes = (byte[]) loaded.primary;
                                    ComposeTextUtils.throwOnFailure(connectTransport.connectSession(
                                            session.id,
                                            Arrays.copyOf(connectBytes, connectBytes.length),
                                            profile.username,
                                            profile.password,
                                            tun.getFd()
                                    ));
                                    Log.i("DreyVpnVpnService", "native_connect_started");
                                } catch (Exception throwable) {
                                    Log.e(
                                            "DreyVpnVpnService",
                                            "connect_failed:".concat(throwable.getClass().getSimpleName())
                                    );
                                    if (descriptor != null) {
                                        try {
                                            descriptor.close();
                                        } catch (Throwable e) {
                                            // best effort
                                        }
                                    }
                                    SessionController controller = getSessionController();
                                    FailureReason reason = mapErrorReason(throwable);
                                    controller.onFailure(session, reason);
                                }
                            }
                        }
                    } else {
                        // Any decision type other than the two handled above counts as impossible;
                        // the return after it only satisfies the compiler.
                        Assertions.unreachable();
                        return START_STICKY_COMPATIBILITY;
                    }
                }
                // A disconnect first sends ConnectionAction to the application's state machine and
                // then asks the controller to change state for this start id with no target
                // status.
                case "com.renvoria.dreyvpn.vpn.DISCONNECT" -> {
                    getStateMachine().handleEvent(ConnectionAction.INSTANCE);
                    getSessionController().changeState(startId, null, true);
                }
                // Other actions are ignored and the command returns START_NOT_STICKY.
                default -> {
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Builds the full-session TUN after checking that every profile DNS server falls inside one of
     * the given routes, so DNS queries cannot leave outside the tunnel.
     */
    public final ParcelFileDescriptor establishTunnel(
            long sessionId,
            SplitTunnelConfig profile,
            List routes,
            String tunAddress,
            Inet4Address localResolver
    ) {
        ArrayList dnsServers = profile.dnsServers;
        // One network per DNS server is derived so that containment in the routes can be tested by
        // index.
        ArrayList dnsRoutes = PrivateNetworks.toPrivateNetworks(dnsServers);
        int index = 0;
        for (Object item : dnsRoutes) {
            int nextIndex = index + 1;
            // index goes negative only after int overflow. Each entry of dnsRoutes is matched to
            // dnsServers by the same index, so toPrivateNetworks must keep one entry per server,
            // in order.
            if (index < 0) {
                GeneralUtils.throwIndexOverflow();
                throw null;
            }
            Ipv4Network route = (Ipv4Network) item;
            boolean routed = false;
            // With an empty route list nothing can match, so the first DNS server fails the check;
            // with no DNS servers the loop does not run and nothing is checked.
            if (!routes.isEmpty()) {
                Iterator iterator = routes.iterator();
                while (iterator.hasNext()) {
                    // Only the first route that contains the server's network is needed, and the
                    // search stops there.
                    if (PrivateNetworks.contains((Ipv4Network) iterator.next(), route)) {
                        routed = true;
                        break;
                    }
                }
            }
            if (!routed) {
                // The error names the first uncovered server, taken from dnsServers at the same
                // index as its network.
                throw new NotRoutedException((InetAddress) dnsServers.get(index), RouteReasonKind.NotRouted);
            }
            index = nextIndex;
        }
        // Duplicate servers are dropped with their order kept, so a list of A, B, A adds A and B
        // once each.
        List protectedDnsServers = CollectionsExt.toList(new LinkedHashSet<>(dnsServers));
        // A local resolver gets a /32 route, so it is reachable inside the tunnel even if the
        // split routes do not cover it.
        Ipv4Network localResolverRoute = localResolver != null
                ? new Ipv4Network(32, localResolver)
                : null;
        Builder builder = new Builder()
                .setSession("DreyVPN " + sessionId)
                .setMtu(1280)
                .addAddress(tunAddress, 32);
        List empty = EmptyList.INSTANCE;
        // Tunnel routes are the given routes, followed by the resolver's /32 when one is given.
        ArrayList tunRoutes = CollectionsUtils.concatLists(
                routes,
                localResolverRoute != null ? GeneralUtils.listOf(localResolverRoute) : empty
        );
        for (Object item : tunRoutes) {
            Ipv4Network route = (Ipv4Network) item;
            builder.addRoute(route.address, route.prefixLength);
        }
        // DNS servers are added in order, with the local resolver last when one is given.
        ArrayList dnsList = CollectionsUtils.concatLists(
                protectedDnsServers,
                localResolver != null ? GeneralUtils.listOf(localResolver) : empty
        );
        for (Object item : dnsList) {
            builder.addDnsServer((Inet4Address) item);
        }
        // establish can return null, and callers check for that before using the descriptor.
        return builder.establish();
    }

    public final SessionController getSessionController() {
        return (SessionController) sessionControllerLazy.getValue();
    }

    public final VpnSessionManager getTransport() {
        return (VpnSessionManager) transportLazy.getValue();
    }

    public final DnsForwarder getDnsForwarder() {
        return (DnsForwarder) dnsForwarderLazy.getValue();
    }

    /**
     * The state machine belongs to the application, not to this service, so it outlives the
     * service.
     */
    public final ConnectionStateMachine getStateMachine() {
        return ((DreyVpnApplication) getApplication()).stateTracker;
    }

    /**
     * Checks run in a fixed order and the first match wins: NotRoutedException, then the three
     * native error codes, then message keywords; a NotRoutedException whose message mentions a
     * certificate still maps to NotRoutedReason.
     */
    public static FailureReason mapErrorReason(Exception throwable) {
        FailureReason reason;
        if (throwable instanceof NotRoutedException) {
            reason = NotRoutedReason.INSTANCE;
        } else if (throwable instanceof NativeVpnException && ((NativeVpnException) throwable).error == VpnError.InvalidProfile) {
            reason = InvalidProfileReason.INSTANCE;
        } else if (throwable instanceof NativeVpnException && ((NativeVpnException) throwable).error == VpnError.UnsafeProfile) {
            reason = UnsafeProfileReason.INSTANCE;
        } else if (throwable instanceof NativeVpnException && ((NativeVpnException) throwable).error == VpnError.NativeFailure) {
            reason = NativeFailureReason.INSTANCE;
        } else if (throwable.getMessage() != null && StringSplitter.contains(throwable.getMessage(), "certificate")) {
            reason = CertificateReason.INSTANCE;
        } else if (throwable.getMessage() != null && StringSplitter.contains(throwable.getMessage(), "dns")) {
            reason = DnsReason.INSTANCE;
        } else {
            String message = throwable.getMessage();
            // An exception without a message always maps to ErrorCause.
            if (message == null) {
                reason = ErrorCause.INSTANCE;
            } else if (StringSplitter.contains(message, "credential") || StringSplitter.contains(message, "username") || StringSplitter.contains(message, "password")) {
                reason = DisconnectCause.INSTANCE;
            } else {
                reason = ErrorCause.INSTANCE;
            }
        }
        return reason;
    }

    @Override
    public final void onDestroy() {
        // The controller is moved to Disconnected before the executors and forwarder stop, so its
        // effects can still run while they are available.
        SessionController controller = getSessionController();
        controller.changeState(
                null,
                ConnectionStatus.Disconnected,
                false
        );
        try {
            // The background executor stops gracefully, and any error from getting or stopping it
            // is ignored so the rest of the cleanup still runs.
            ExecutorService executor = (ExecutorService) backgroundExecutorLazy.getValue();
            executor.shutdown();
        } catch (Throwable e) {
            // best effort
        }
        DnsForwarder forwarder = getDnsForwarder();
        // Resetting the forwarder before shutdownNow on the forced executor detaches it from the
        // ended session first.
        forwarder.reset(null);
        try {
            ExecutorService executor = (ExecutorService) forcedExecutorLazy.getValue();
            executor.shutdownNow();
        } catch (Throwable e) {
            // best effort
        }
        super.onDestroy();
    }

    @Override
    public final void onRevoke() {
        // Revoking VPN permission marks the controller Disconnected before the base class handles
        // the revoke.
        SessionController controller = getSessionController();
        ConnectionStatus status = ConnectionStatus.Disconnected;
        controller.changeState(null, status, false);
        super.onRevoke();
    }

    /**
     * An always-on start resumes the current session if there is one; otherwise it tells the user
     * to connect by hand, then stops for this start id.
     */
    public final void handleAlwaysOnStart(int startId) {
        Log.w("DreyVpnVpnService", "always_on_start");
        SessionController activation = getSessionController();
        boolean hasSession;
        // The session is read under the controller lock and the request is made after release,
        // because requestConnect may take that lock itself.
        synchronized (activation.lock) {
            hasSession = activation.currentSession != null;
        }
        if (hasSession) {
            // -1 carries no registry entry, so the controller decides how to resume its current
            // session.
            getSessionController().requestConnect(-1L, startId);
            return;
        }
        // Creating a channel that already exists leaves it unchanged, so this call is repeated on
        // every always-on start.
        NotificationChannel channel = new NotificationChannel(
                "router_vpn",
                "DreyVPN VPN",
                NotificationManager.IMPORTANCE_LOW
        );
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
        Notification.Builder builder = new Notification.Builder(this, "router_vpn")
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("DreyVPN can't connect by itself")
                .setContentText("Android started DreyVPN as the always-on VPN, but DreyVPN needs you to connect. Open DreyVPN and tap Connect, or turn off Always-on VPN. While \"Block connections without VPN\" is on, your phone has no internet until DreyVPN connects.")
                .setStyle(new Notification.BigTextStyle().bigText("Android started DreyVPN as the always-on VPN, but DreyVPN needs you to connect. Open DreyVPN and tap Connect, or turn off Always-on VPN. While \"Block connections without VPN\" is on, your phone has no internet until DreyVPN connects."))
                .setCategory(Notification.CATEGORY_ERROR)
                .setAutoCancel(true);
        String appPackage = getPackageName();
        PackageManager packageManager = getPackageManager();
        // The launch intent may be null, and then the notice has no tap target, though its
        // settings action still works.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(appPackage);
        PendingIntent appIntent = launchIntent == null
                ? null
                : PendingIntent.getActivity(
                        this,
                        71,
                        launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        if (appIntent != null) {
            builder.setContentIntent(appIntent);
        }
        Intent settingsIntent = new Intent(Settings.ACTION_VPN_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent settingsPending = PendingIntent.getActivity(
                this,
                72,
                settingsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Icon icon = Icon.createWithResource(
                this,
                android.R.drawable.ic_menu_manage
        );
        Notification.Action action = new Notification.Action.Builder(
                icon,
                "VPN settings",
                settingsPending
        ).build();
        Notification notice = builder.addAction(action).build();
        boolean foregrounded;
        try {
            // Going foreground satisfies the start requirement, and the detach right after it
            // leaves notice 7 visible after foreground ends.
            startForeground(7, notice);
            stopForeground(STOP_FOREGROUND_DETACH);
            foregrounded = true;
        } catch (Throwable e) {
            foregrounded = false;
            String name = e.getClass().getSimpleName();
            Log.w(
                    "DreyVpnVpnService",
                    "always_on_notice_foreground_refused:".concat(name)
            );
        }
        // If the system refuses foreground, the same notice is posted directly under id 7, the id
        // a later connect cancels.
        if (!foregrounded) {
            try {
                NotificationManager noticeService = getSystemService(NotificationManager.class);
                noticeService.notify(7, notice);
            } catch (Throwable e) {
                // best effort
            }
        }
        // stopSelfResult stops the service only if startId is still the latest start, so a newer
        // command keeps it running.
        stopSelfResult(startId);
    }

    /**
     * Applies a native status report only when its session id matches both the controller's
     * current session and its tracked session; any other report is logged and dropped.
     */
    public final void onNativeState(long sessionId, ConnectionStatus status) {
        SessionController controller = getSessionController();
        ArrayList effects = new ArrayList<>();
        boolean accepted = false;
        synchronized (controller.lock) {
            SessionRecord current = controller.currentSession;
            if (current != null && current.id == sessionId) {
                SessionTracker tracker = controller.stateHolder;
                Long trackedId = tracker.sessionId;
                if (trackedId != null && trackedId.longValue() == sessionId) {
                    ConnectionState state = tracker.state;
                    if (state != null) {
                        // The next state comes from the transition table keyed by the current
                        // state and the reported status; with no entry for that pair the report is
                        // ignored.
                        Map transitions = (Map) ConnectionStateTable.transitionTable.get(state);
                        ConnectionState next = transitions != null ? (ConnectionState) transitions.get(status) : null;
                        if (next != null) {
                            tracker.state = next;
                            // Every accepted report emits a StateChange first, then the effects
                            // for its status ordinal.
                            effects.add(new PlannedEffect(null, new StateChange(sessionId, status)));
                            int ordinal = status.ordinal();
                            // Ordinal 0 produces a connecting notice, 1 a SessionEstablished plus
                            // a local or normal connected notice, and 2 a reconnecting notice.
                            if (ordinal == 0) {
                                effects.add(new PlannedEffect(current, new StatusNotice(ConnectingState.INSTANCE)));
                            } else if (ordinal == 1) {
                                effects.add(new PlannedEffect(null, new SessionEstablished(sessionId)));
                                effects.add(new PlannedEffect(current, new StatusNotice(
                                        controller.localSession ? LocalConnectedState.INSTANCE : ConnectedState.INSTANCE)));
                            } else if (ordinal == 2) {
                                effects.add(new PlannedEffect(current, new StatusNotice(ReconnectingState.INSTANCE)));
                            } else if (ordinal == 3 || ordinal == 4) {
                                FailureReason lastFailure = controller.lastFailure;
                                controller.planFailure(effects, current, lastFailure == null ? ErrorCause.INSTANCE : lastFailure);
                            } else if (ordinal == 5) {
                                effects.add(new PlannedEffect(null, new SessionEnded(sessionId)));
                                controller.planFailure(effects, current, DisconnectCause.INSTANCE);
                            } else {
                                // Any other ordinal is treated as impossible and throws while the
                                // lock is still held.
                                throw new UnmatchedBranchException();
                            }
                            accepted = true;
                        }
                    }
                }
            }
        }
        if (!accepted) {
            Log.w("DreyVpnVpnService", "native_state_ignored:" + status.name());
            return;
        }
        // Effects are applied after the lock is released, in the order they were planned.
        controller.applyEffects(effects);
    }
}
