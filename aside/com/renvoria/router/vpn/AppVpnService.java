/*
 * Runs the VPN tunnel for one session at a time. For CONNECT, onStartCommand asks the
 * SessionStateMachine, under its lock, whether a new session may start. An accepted session takes
 * its ConnectRequest out of the application's expiring request map and calls connect. connect
 * parses the profile, wires callbacks into the native core, builds the tun interface with
 * buildTunnel, attaches it to the state machine and starts the native connection. DISCONNECT,
 * onRevoke and onDestroy all shut the state machine down. A failure inside connect is mapped to a
 * ConnectError and reported only while the failing token is still current.
 */
package com.renvoria.router.vpn;

import android.app.Application;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.renvoria.router.RouterApplication;

import java.io.Closeable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import unnamed.AttachCancelled;
import unnamed.AttachResult;
import unnamed.AttachSuccess;
import unnamed.BoundMethodRef;
import unnamed.BusyEvent;
import unnamed.CertificateError;
import unnamed.CollectionUtil;
import unnamed.CommonUtils;
import unnamed.ConnectError;
import unnamed.ConnectRequest;
import unnamed.ConnectedEvent;
import unnamed.ConnectingEvent;
import unnamed.ConnectionStatus;
import unnamed.CredentialError;
import unnamed.DataHolder;
import unnamed.DisconnectRequested;
import unnamed.DnsError;
import unnamed.DnsForwarder;
import unnamed.DnsRouteError;
import unnamed.DnsRouteException;
import unnamed.EmptyCollections;
import unnamed.Equality;
import unnamed.ErrorEvent;
import unnamed.Errors;
import unnamed.EvaluatedProfile;
import unnamed.EventEnvelope;
import unnamed.ExpiringRequest;
import unnamed.FailureEvent;
import unnamed.IdleEvent;
import unnamed.InvalidProfileError;
import unnamed.LazyValue;
import unnamed.Lists;
import unnamed.MethodRef;
import unnamed.NativeCallbacks;
import unnamed.NativeError;
import unnamed.NativeErrorKind;
import unnamed.NativeException;
import unnamed.NativeResults;
import unnamed.NotRoutedError;
import unnamed.OtherError;
import unnamed.RoutePrefix;
import unnamed.RouteUtil;
import unnamed.ServiceBoundFactory;
import unnamed.ServiceComponentFactory;
import unnamed.ServiceEvent;
import unnamed.SessionPhase;
import unnamed.SessionPhases;
import unnamed.SessionSlot;
import unnamed.SessionStateMachine;
import unnamed.SessionStatusStore;
import unnamed.SessionToken;
import unnamed.StartAccepted;
import unnamed.StartDecision;
import unnamed.StartRejected;
import unnamed.StateListener;
import unnamed.StopEvent;
import unnamed.TextUtil;
import unnamed.TrustStore;
import unnamed.TunBuilderCallback;
import unnamed.UnmatchedBranchException;
import unnamed.UnsafeProfileError;

public final class AppVpnService extends VpnService {
    /**
     * Guards pendingProfile. Session state is guarded separately by the state machine's own lock.
     */
    public final Object stateLock = new Object();

    public Long activeSessionId;

    public ConnectRequest pendingProfile;

    public final LazyValue nativeCoreHolder = new LazyValue(new ServiceComponentFactory(2));

    /**
     * The two executors are shut down in onDestroy: this one with shutdown, the force executor
     * with shutdownNow.
     */
    public final LazyValue executorHolder = new LazyValue(new ServiceComponentFactory(3));

    public final LazyValue forceExecutorHolder = new LazyValue(new ServiceComponentFactory(4));

    /**
     * The DNS forwarder and state machine factories receive this service, unlike the component
     * factories above.
     */
    public final LazyValue forwarderHolder = new LazyValue(new ServiceBoundFactory(this, 0));

    public final LazyValue stateMachineHolder = new LazyValue(new ServiceBoundFactory(this, 1));

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Sets up the session for an accepted token, in a fixed order. First it parses the profile and
     * initialises the native core. It marks the state machine native-ready, points the DNS
     * forwarder at this session, and registers the tun builder and socket protector. Then it
     * evaluates the profile, builds and attaches the tunnel, sets the DNS mappings and connects.
     * Any exception jumps to the failure path after the labelled block. There, descriptor is
     * closed only when it is non-null.
     */
    public final void connect(SessionToken token, ConnectRequest request) {
        synchronized (this.stateLock) {
            this.pendingProfile = request;
        }
        Exception error;
        ParcelFileDescriptor descriptor;
        failed: {
            DataHolder profile;
            try {
                String profileName = request.profileName;
                byte[] profileData = request.profileData;
                Application application = this.getApplication();
                application.getClass();
                // parseProfile returns a holder: first holds the profile bytes, second a set
                // passed to computeRoutes, and third the list given to setDnsMappings.
                profile = CommonUtils.parseProfile(profileName, profileData, (TrustStore) ((RouterApplication) application).trustStoreHolder.getValue());
                // Each native call's result goes through NativeResults.check before the next step
                // runs.
                NativeResults.check(this.getNativeCore().initialize(new NativeCallbacks(this)));
                SessionStateMachine stateMachine = this.getStateMachine();
                stateMachine.getClass();
                // nativeReady is set only while this token is still current. If a shutdown or a
                // newer start replaced it, this setup leaves the flag alone.
                synchronized (stateMachine.lock) {
                    if (Equality.areEqual(stateMachine.current, token)) {
                        stateMachine.nativeReady = true;
                    }
                }
                Log.i("RouterVpnService", "native_init_ok");
                DnsForwarder forwarder = (DnsForwarder) this.forwarderHolder.getValue();
                long sessionId = token.sessionId;
                forwarder.getClass();
                // cancel(null) runs before the forwarder's session id is replaced under its lock.
                forwarder.cancel(null);
                synchronized (forwarder.lock) {
                    forwarder.sessionId = sessionId;
                }
                NativeCore forwardingCore = this.getNativeCore();
                if (forwardingCore != null) {
                    // Native code receives a reference to DnsForwarder.forward with JNI signature
                    // (long, long, byte[]) returning void, bound to the service's forwarder
                    // instance.
                    BoundMethodRef forward = new BoundMethodRef(3, 0, DnsForwarder.class, (DnsForwarder) this.forwarderHolder.getValue(), "forward", "forward(JJ[B)V");
                    JniNativeInvoker.INSTANCE.setDnsForwarder(forward);
                }
                this.getNativeCore().getClass();
                TunBuilderCallback tunBuilder = new TunBuilderCallback(this, profile, token, 0);
                JniNativeInvoker.INSTANCE.setTunBuilder(tunBuilder);
                NativeCore protectionCore = this.getNativeCore();
                if (protectionCore == null) {
                    throw new IllegalStateException("Native transport protection is unavailable");
                }
                // The protector handed to native code is this service's protectSocket(int)
                // returning boolean.
                NativeResults.check(protectionCore.setSocketProtector(new MethodRef(1, this, AppVpnService.class, "protectSocket", "protectSocket(I)Z", 0, 1)));
                Log.i("RouterVpnService", "socket_protector_ok");
                NativeCore evaluationCore = this.getNativeCore();
                byte[] profileBytes = (byte[]) profile.first;
                // Native calls get copies of the profile bytes, so they cannot change the array
                // kept in profile.first.
                EvaluatedProfile evaluated = evaluationCore.evaluateProfile(Arrays.copyOf(profileBytes, profileBytes.length)).unwrap();
                Log.i("RouterVpnService", "profile_evaluated");
                List routes = RouteUtil.computeRoutes(evaluated, CollectionUtil.iterableToList((Iterable) (Set) profile.second));
                // The tunnel gets the fixed interface address as a /32 and no extra DNS server,
                // since dnsAddress is null. A null descriptor is turned into an exception below.
                descriptor = this.buildTunnel(token.sessionId, evaluated, routes, "10.255.255.1", null);
                if (descriptor == null) {
                    throw new IllegalStateException("VPN interface could not be established");
                }
                Log.i("RouterVpnService", "tun_established");
            } catch (Exception e) {
                error = e;
                descriptor = null;
                break failed;
            }

            AttachResult attachResult;
            try {
                // attachTunnel either succeeds, possibly returning a Closeable it replaced, or
                // reports a cancellation. A cancellation becomes an exception here while
                // descriptor is still set, so the new tun interface is closed in the failure path.
                attachResult = this.getStateMachine().attachTunnel(token, descriptor);
                if (!(attachResult instanceof AttachSuccess)) {
                    if (attachResult.equals(AttachCancelled.INSTANCE)) {
                        throw new IllegalStateException("VPN session was cancelled during setup");
                    }
                    throw new UnmatchedBranchException();
                }
            } catch (Exception e) {
                error = e;
                break failed;
            }
            try {
                // Closing the replaced tunnel is best effort, and an error there does not stop
                // this connection.
                Closeable previous = ((AttachSuccess) attachResult).previous;
                if (previous != null) {
                    previous.close();
                }
            } catch (Throwable ignored) {
            }

            try {
                NativeCore mappingCore = this.getNativeCore();
                if (mappingCore == null) {
                    throw new IllegalStateException("Native DNS mapping is unavailable");
                }
                NativeResults.check(mappingCore.setDnsMappings(CollectionUtil.toList((ArrayList) profile.third)));
                NativeCore connectCore = this.getNativeCore();
                long sessionId = token.sessionId;
                byte[] profileBytes = (byte[]) profile.first;
                // connect receives the session id, a copy of the profile bytes, the credentials
                // and the raw tun file descriptor number.
                NativeResults.check(connectCore.connect(sessionId, Arrays.copyOf(profileBytes, profileBytes.length), request.username, request.password, descriptor.getFd()));
                Log.i("RouterVpnService", "native_connect_started");
                return;
            } catch (Exception e) {
                error = e;
                // After a successful attach the state machine holds the descriptor, so it is
                // nulled here and not closed by the failure path.
                descriptor = null;
            }
        }

        // Only the exception's simple class name goes to the log, not its message.
        Log.e("RouterVpnService", "connect_failed:".concat(error.getClass().getSimpleName()));
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Throwable ignored) {
            }
        }
        SessionStateMachine stateMachine = this.getStateMachine();
        ConnectError reason;
        // Exceptions are mapped in this order: DnsRouteException gives NotRoutedError, then
        // NativeException by kind, then substrings of the message: certificate, then dns, then
        // credential, username or password. Anything else becomes OtherError. For example, a
        // message "bad password" maps to CredentialError, while "dns certificate" maps to
        // CertificateError because certificate is tested first.
        if (error instanceof DnsRouteException) {
            reason = NotRoutedError.INSTANCE;
        } else {
            boolean nativeFailure = error instanceof NativeException;
            // A NativeException of any other kind falls through to the message checks.
            if (nativeFailure && ((NativeException) error).kind == NativeErrorKind.InvalidProfile) {
                reason = InvalidProfileError.INSTANCE;
            } else if (nativeFailure && ((NativeException) error).kind == NativeErrorKind.UnsafeProfile) {
                reason = UnsafeProfileError.INSTANCE;
            } else if (nativeFailure && ((NativeException) error).kind == NativeErrorKind.NativeFailure) {
                reason = NativeError.INSTANCE;
            } else {
                String message = error.getMessage();
                if (message != null && TextUtil.contains(message, "certificate")) {
                    reason = CertificateError.INSTANCE;
                } else {
                    String dnsMessage = error.getMessage();
                    if (dnsMessage != null && TextUtil.contains(dnsMessage, "dns")) {
                        reason = DnsError.INSTANCE;
                    } else {
                        String credentialMessage = error.getMessage();
                        String usernameMessage;
                        String passwordMessage;
                        if (credentialMessage != null && TextUtil.contains(credentialMessage, "credential")) {
                            reason = CredentialError.INSTANCE;
                        } else if ((usernameMessage = error.getMessage()) != null && TextUtil.contains(usernameMessage, "username")) {
                            reason = CredentialError.INSTANCE;
                        } else if ((passwordMessage = error.getMessage()) != null && TextUtil.contains(passwordMessage, "password")) {
                            reason = CredentialError.INSTANCE;
                        } else {
                            reason = OtherError.INSTANCE;
                        }
                    }
                }
            }
        }
        stateMachine.getClass();
        ArrayList events = new ArrayList<>();
        synchronized (stateMachine.lock) {
            // The failure is reported only if the token is still current and the slot release for
            // its id succeeds. A failure from a superseded or already released setup is dropped
            // without events.
            if (!Equality.areEqual(stateMachine.current, token) || !stateMachine.slot.release(token.sessionId)) {
                return;
            }
            events.add(new EventEnvelope(null, new FailureEvent(token.sessionId, reason)));
            stateMachine.recordFailure(events, token, reason);
        }
        // The events are collected under the lock and dispatched after leaving it.
        stateMachine.dispatch(events);
    }

    /**
     * First checks that every profile DNS server is inside one of the given routes. It then builds
     * the interface with MTU 1280 and the address as a /32. Routes are the given routes, plus a
     * /32 for dnsAddress when one is given. DNS servers are the de-duplicated profile servers,
     * plus dnsAddress. It returns the result of establish(), which is null when the VPN is not
     * prepared, and connect treats null as a failure.
     */
    public final ParcelFileDescriptor buildTunnel(long sessionId, EvaluatedProfile profile, List routes, String address, Inet4Address dnsAddress) {
        ArrayList defaultRoutes = RouteUtil.defaultRoutes;
        ArrayList dnsServers = profile.dnsServers;
        // position counts the DNS host routes already checked and picks the dnsServers entry named
        // in the DnsRouteException.
        ArrayList dnsRoutes = RouteUtil.hostRoutes(dnsServers);
        int size = dnsRoutes.size();
        int dnsIndex = 0;
        int position = 0;
        int cursor = 0;
        RoutePrefix dnsPrefix;
        // every DNS server must be covered by one of the tunnel routes
        checkRoutes:
        while (true) {
            dnsPrefix = null;
            if (cursor >= size) {
                break;
            }
            Object item = dnsRoutes.get(cursor);
            cursor++;
            int next = position + 1;
            if (position < 0) {
                Lists.throwIndexOverflow();
                throw null;
            }
            RoutePrefix dnsRoute = (RoutePrefix) item;
            // A DNS host route passes as soon as any route covers it. With an empty route list and
            // at least one DNS server, the first server fails with NotRouted, while an empty DNS
            // list skips the check.
            if (!routes.isEmpty()) {
                Iterator iterator = routes.iterator();
                while (iterator.hasNext()) {
                    if (RouteUtil.covers((RoutePrefix) iterator.next(), dnsRoute)) {
                        position = next;
                        continue checkRoutes;
                    }
                }
            }
            throw new DnsRouteException((InetAddress) dnsServers.get(position), DnsRouteError.NotRouted);
        }

        // The LinkedHashSet drops duplicate DNS servers and keeps the order in which they were
        // first seen.
        List distinctDns = CollectionUtil.toList(new LinkedHashSet<>(dnsServers));
        if (dnsAddress != null) {
            dnsPrefix = new RoutePrefix(32, dnsAddress);
        }

        VpnService.Builder builder = new VpnService.Builder().setSession("Router " + sessionId).setMtu(1280).addAddress(address, 32);
        List empty = EmptyCollections.EMPTY_LIST;
        // The host route for dnsAddress is appended after the profile routes, and only when
        // dnsAddress is non-null.
        ArrayList allRoutes = CollectionUtil.plus(routes, dnsPrefix != null ? Lists.listOf(dnsPrefix) : empty);
        int routeCount = allRoutes.size();
        int routeIndex = 0;
        while (routeIndex < routeCount) {
            Object item = allRoutes.get(routeIndex);
            routeIndex++;
            RoutePrefix route = (RoutePrefix) item;
            builder.addRoute(route.address, route.prefixLength);
        }

        ArrayList allDns = CollectionUtil.plus(distinctDns, dnsAddress != null ? Lists.listOf(dnsAddress) : empty);
        int dnsCount = allDns.size();
        while (dnsIndex < dnsCount) {
            Object item = allDns.get(dnsIndex);
            dnsIndex++;
            // Each entry is cast to Inet4Address, so a non-IPv4 entry throws ClassCastException,
            // which connect's failure path catches.
            builder.addDnsServer((Inet4Address) item);
        }

        return builder.establish();
    }

    public final SessionStateMachine getStateMachine() {
        return (SessionStateMachine) this.stateMachineHolder.getValue();
    }

    public final NativeCore getNativeCore() {
        return (NativeCore) this.nativeCoreHolder.getValue();
    }

    /**
     * Uses the same application cast as MainActivity, so both share one session store instance.
     */
    public final SessionStatusStore getSessionStore() {
        Application application = this.getApplication();
        application.getClass();
        return ((RouterApplication) application).sessionStore;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        this.getStateMachine().shutdown(null, ConnectionStatus.Disconnected, false);

        try {
            Object executor = this.executorHolder.getValue();
            executor.getClass();
            ((ExecutorService) executor).shutdown();
        } catch (Throwable ignored) {
        }

        ((DnsForwarder) this.forwarderHolder.getValue()).cancel(null);

        try {
            Object forceExecutor = this.forceExecutorHolder.getValue();
            forceExecutor.getClass();
            ((ExecutorService) forceExecutor).shutdownNow();
        } catch (Throwable ignored) {
        }

        super.onDestroy();
    }

    @Override
    public final void onRevoke() {
        this.getStateMachine().shutdown(null, ConnectionStatus.Disconnected, false);
        super.onRevoke();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        ConnectRequest request = null;
        String action;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }

        if (action != null) {
            // Branches on the action's hashCode, then confirms the match with equals, because
            // different strings can share a hash.
            switch (action.hashCode()) {
                case -1952198532:
                    if (!action.equals("com.renvoria.router.vpn.DISCONNECT")) {
                        return 2;
                    }

                    // DISCONNECT first publishes the request to the session store, then shuts the
                    // state machine down with this startId.
                    this.getSessionStore().publish(DisconnectRequested.INSTANCE);
                    this.getStateMachine().shutdown(startId, null, true);
                    return 2;
                case 523371754:
                    if (action.equals("com.renvoria.router.vpn.CONNECT")) {
                        Log.i("RouterVpnService", "connect_requested");
                        long sessionId = intent.getLongExtra("session_id", -1L);
                        SessionStateMachine stateMachine = this.getStateMachine();
                        stateMachine.getClass();
                        ArrayList events = new ArrayList<>();
                        StartDecision decision;
                        // The start decision is made under the state machine lock. If a session is
                        // current, the start is rejected and the current session's status is
                        // reported. If no session is current, the id is positive and the slot is
                        // free, the slot is claimed and a new token is made. In every other case
                        // the start is rejected as busy and idle.
                        synchronized (stateMachine.lock) {
                            SessionToken current = stateMachine.current;
                            SessionSlot slot = stateMachine.slot;
                            if (current != null) {
                                SessionPhase phase = (SessionPhase) slot.phase;
                                if (phase == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                // A current session that is active and not in BlockedError gets a
                                // StopEvent queued for this startId.
                                if (SessionPhases.isActive(phase) && phase != SessionPhase.BlockedError) {
                                    Integer boxedStartId = startId;
                                    events.add(new EventEnvelope(null, new StopEvent(boxedStartId)));
                                }
                                Long currentId = current.sessionId;
                                ServiceEvent status;
                                // Each phase ordinal maps to the status reported with the
                                // rejection. Ordinal 5 reports the stored last error, or
                                // OtherError when none was stored.
                                switch (phase.ordinal()) {
                                    case 0:
                                    case 1:
                                    case 4:
                                    case 6:
                                        status = IdleEvent.INSTANCE;
                                        break;
                                    case 2:
                                        status = ConnectingEvent.INSTANCE;
                                        break;
                                    case 3:
                                        status = ConnectedEvent.INSTANCE;
                                        break;
                                    case 5: {
                                        ConnectError lastError = stateMachine.lastError;
                                        ConnectError shownError = lastError == null ? OtherError.INSTANCE : lastError;
                                        status = new ErrorEvent(shownError);
                                        break;
                                    }
                                    default:
                                        throw new UnmatchedBranchException();
                                }
                                decision = new StartRejected(currentId, status);
                            } else if (sessionId > 0L && (Long) slot.sessionId == null) {
                                slot.sessionId = sessionId;
                                slot.phase = SessionPhase.Preparing;
                                // generation grows on every accepted start, so a token from an
                                // earlier start does not equal the new one, even for the same
                                // session id.
                                long generation = stateMachine.generation += 1L;
                                SessionToken token = stateMachine.current = new SessionToken(sessionId, generation);
                                // The per-session fields are reset so nothing left from an earlier
                                // session carries into this one.
                                stateMachine.startId = startId;
                                stateMachine.activeTunnel = null;
                                stateMachine.nativeReady = false;
                                stateMachine.pendingRetry = null;
                                stateMachine.lastError = null;
                                decision = new StartAccepted(token);
                            } else {
                                events.add(new EventEnvelope(null, BusyEvent.INSTANCE));
                                Integer boxedStartId = startId;
                                events.add(new EventEnvelope(null, new StopEvent(boxedStartId)));
                                decision = new StartRejected(null, IdleEvent.INSTANCE);
                            }
                        }
                        // Outside the lock, the listener hears the decision first. Then the
                        // session store's active id is set, and then the queued events are
                        // dispatched.
                        stateMachine.listener.onStateChanged(decision.toUpdate());
                        boolean accepted = decision instanceof StartAccepted;
                        if (accepted) {
                            StateListener listener = stateMachine.listener;
                            long acceptedId = ((StartAccepted) decision).token.sessionId;
                            SessionStatusStore statusStore = ((AppVpnService) listener.owner).getSessionStore();
                            synchronized (statusStore.lock) {
                                statusStore.activeSessionId = acceptedId;
                            }
                        }
                        stateMachine.dispatch(events);
                        if (accepted) {
                            Application application = this.getApplication();
                            application.getClass();
                            DataHolder requests = ((RouterApplication) application).profileCache;
                            // The request is removed from the map whether or not connect later
                            // succeeds, so each queued request is used at most once. A copy with a
                            // fresh byte array is built from it.
                            synchronized (requests.second) {
                                requests.prune();
                                ExpiringRequest expiring = (ExpiringRequest) ((LinkedHashMap) requests.third).remove(Long.valueOf(sessionId));
                                if (expiring != null) {
                                    ConnectRequest stored = expiring.request;
                                    byte[] storedData = stored.profileData;
                                    byte[] dataCopy = Arrays.copyOf(storedData, storedData.length);
                                    long storedId = stored.sessionId;
                                    String profileName = stored.profileName;
                                    String username = stored.username;
                                    String password = stored.password;
                                    boolean saveCredentials = stored.saveCredentials;
                                    username.getClass();
                                    password.getClass();
                                    request = new ConnectRequest(storedId, profileName, username, password, saveCredentials, dataCopy);
                                }
                            }

                            // When nothing was stored under this id, the claimed slot is released
                            // and the start aborted, but only while the accepted token is still
                            // current.
                            if (request == null) {
                                Log.w("RouterVpnService", "connect_request_unavailable");
                                SessionStateMachine machine = this.getStateMachine();
                                SessionToken token = ((StartAccepted) decision).token;
                                machine.getClass();
                                ArrayList abortEvents = new ArrayList<>();
                                synchronized (machine.lock) {
                                    if (!Equality.areEqual(machine.current, token)) {
                                        return 2;
                                    }
                                    machine.slot.release(token.sessionId);
                                    machine.abortStart(abortEvents, token, machine.startId);
                                }
                                machine.dispatch(abortEvents);
                            } else {
                                this.connect(((StartAccepted) decision).token, request);
                            }
                        } else {
                            if (!(decision instanceof StartRejected)) {
                                Errors.unreachable();
                                return 0;
                            }
                            // A rejection logs the current session id, or "idle" when none was
                            // given, as in the busy case.
                            Object currentId = ((StartRejected) decision).currentSessionId;
                            Log.w("RouterVpnService", "connect_rejected:" + String.valueOf(currentId == null ? "idle" : currentId));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return 2;
    }
}
