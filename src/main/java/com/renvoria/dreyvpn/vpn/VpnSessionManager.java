/*
 * Runs every state change under one lock and checks state and arguments in Java before the native
 * bridge is called. initialize must succeed before DNS mappings, the socket protector or a session
 * can be set up. Mappings and the protector are accepted only while no session is active.
 * connectSession and startLocalSession record the session id before the native call. After
 * disconnectSession the manager is uninitialised again and initialize must be called before
 * further use.
 */
package com.renvoria.dreyvpn.vpn;

import java.net.Inet4Address;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.Assertions;
import unnamed.ComposeTextUtils;
import unnamed.ConfigParser;
import unnamed.DnsMapping;
import unnamed.FailureResult;
import unnamed.NativeVpnBridge;
import unnamed.NativeVpnException;
import unnamed.ParseSuccess;
import unnamed.ProfileEvaluation;
import unnamed.ResultUtils;
import unnamed.StringSplitter;
import unnamed.Transform;
import unnamed.UnitValue;
import unnamed.VpnError;
import unnamed.VpnStateChangeHandler;
import unnamed.VpnStateListener;

/**
 * Guards access to the native bridge: tracks whether the bridge is initialised and which single
 * session is active, and rejects invalid arguments before they reach native code.
 *
 * - {@code initialize} is refused while a session is active.
 * - {@code disconnectSession} for a session other than the active one does nothing.
 * - A failed native start rolls back the session this manager registered.
 */
public final class VpnSessionManager {
    /**
     * Always the JNI singleton; no constructor takes another bridge.
     */
    public final NativeVpnBridge invoker;
    /**
     * Guards every mutable field below and is also the monitor disconnectSession waits on.
     */
    public final Object lock;
    /**
     * Read in disconnectSession to leave the calling thread's own count out of activeCallers.
     */
    public final LinkedHashMap<Thread, Integer> threadHoldCounts;
    public VpnStateListener stateListener;
    public boolean initialized;
    public int activeCallers;
    /**
     * Null while no session is active; otherwise the id passed to the connect or local start that
     * holds the session.
     */
    public Long sessionId;

    public VpnSessionManager() {
        invoker = JniNativeInvoker.INSTANCE;
        lock = new Object();
        threadHoldCounts = new LinkedHashMap<>();
    }

    public final Object initialize(VpnStateListener stateListener) {
        synchronized (lock) {
            if (sessionId != null) {
                return new FailureResult(new NativeVpnException(VpnError.SessionActive));
            }
            // The native init gets a handler bound to this manager. The listener and flag are set
            // only on success, so a failed init leaves any earlier listener in place.
            Object result = ComposeTextUtils.toResult(invoker.init(new VpnStateChangeHandler(2, this, VpnSessionManager.class, "onNativeState", "onNativeState(JLcom/renvoria/dreyvpn/vpn/NativeStateEvent;)V", 0, 1)));
            if (!(result instanceof FailureResult)) {
                this.stateListener = stateListener;
                initialized = true;
            }
            return result;
        }
    }

    public final Object installDnsMappings(List<DnsMapping> mappings) {
        synchronized (lock) {
            if (!initialized) return new FailureResult(new NativeVpnException(VpnError.NotInitialized));
            if (sessionId != null) return new FailureResult(new NativeVpnException(VpnError.SessionActive));
            // A single unsafe hostname rejects the whole list before any mapping reaches native
            // code.
            for (DnsMapping mapping : mappings) {
                if (StringSplitter.isUnsafeHost(mapping.hostname)) return new FailureResult(new NativeVpnException(VpnError.UnsafeProfile));
            }
            return ComposeTextUtils.toResult(invoker.installDnsMappings(mappings));
        }
    }

    public final Object installSocketProtector(Transform protectSocket) {
        synchronized (lock) {
            if (!initialized) return new FailureResult(new NativeVpnException(VpnError.NotInitialized));
            if (sessionId != null) return new FailureResult(new NativeVpnException(VpnError.SessionActive));
            return ComposeTextUtils.toResult(invoker.installSocketProtector(protectSocket));
        }
    }

    public final Object startLocalSession(long sessionId, int tunFd, Inet4Address dnsAddress) {
        synchronized (lock) {
            if (!initialized) return new FailureResult(new NativeVpnException(VpnError.NotInitialized));
            // Checks run in a fixed order and the first one that fails decides the error, so
            // sessionId 0 with tunFd -1 gives InvalidSession, not InvalidTun.
            if (sessionId <= 0L) return new FailureResult(new NativeVpnException(VpnError.InvalidSession));
            if (tunFd < 0) return new FailureResult(new NativeVpnException(VpnError.InvalidTun));
            if (this.sessionId != null) return new FailureResult(new NativeVpnException(VpnError.SessionActive));

            this.sessionId = sessionId;
            Object result = ComposeTextUtils.toResult(invoker.startLocal(sessionId, tunFd, ComposeTextUtils.ipv4ToInt(dnsAddress)));
            // The comparison unboxes the stored Long, so it compares values, and it clears only
            // the id this call set.
            if (ResultUtils.failureOf(result) != null && this.sessionId != null && this.sessionId == sessionId) {
                this.sessionId = null;
            }
            return result;
        }
    }

    public final ProfileEvaluation evaluateProfile(byte[] profileBytes) {
        // Not synchronized; a caller outside connectSession gets a thrown NativeVpnException with
        // InvalidProfile rather than a failure result.
        if (profileBytes.length == 0) {
            Assertions.fail("Profile must not be empty");
            return null;
        }
        Object evaluation = invoker.evaluateProfile(profileBytes);
        if (ResultUtils.failureOf(evaluation) != null) {
            throw new NativeVpnException(VpnError.InvalidProfile);
        }
        return (ProfileEvaluation) evaluation;
    }

    public final Object connectSession(
        long sessionId,
        byte[] profileBytes,
        String dnsAddress,
        String dnsIpv6,
        int tunFd
    ) {
        synchronized (lock) {
            if (!initialized) return new FailureResult(new NativeVpnException(VpnError.NotInitialized));
            if (profileBytes.length == 0) return new FailureResult(new NativeVpnException(VpnError.InvalidProfile));
            if (sessionId <= 0L) return new FailureResult(new NativeVpnException(VpnError.InvalidSession));
            if (tunFd < 0) return new FailureResult(new NativeVpnException(VpnError.InvalidTun));
            if (this.sessionId != null) {
                return new FailureResult(new NativeVpnException(VpnError.SessionActive));
            }
            // The parser check, native evaluation and the evaluation's validate run in that order.
            // A failure at any of them is reported as UnsafeProfile, even where evaluateProfile
            // alone would signal InvalidProfile.
            if (!(ConfigParser.checkConfig(profileBytes) instanceof ParseSuccess)) return new FailureResult(new NativeVpnException(VpnError.UnsafeProfile));

            Object evaluation;
            try {
                evaluation = evaluateProfile(profileBytes);
            } catch (Throwable e) {
                evaluation = new FailureResult(e);
            }
            if (ResultUtils.failureOf(evaluation) != null) return new FailureResult(new NativeVpnException(VpnError.UnsafeProfile));
            Object validation;
            try {
                validation = ((ProfileEvaluation) evaluation).validate();
            } catch (Throwable e) {
                validation = new FailureResult(e);
            }
            if (validation instanceof FailureResult) return new FailureResult(new NativeVpnException(VpnError.UnsafeProfile));

            this.sessionId = sessionId;

            Object result = ComposeTextUtils.toResult(invoker.connect(sessionId, profileBytes, dnsAddress, dnsIpv6, tunFd));
            if (ResultUtils.failureOf(result) != null && this.sessionId != null && this.sessionId == sessionId) {
                this.sessionId = null;
            }
            return result;
        }
    }

    public final Object disconnectSession(long sessionId) throws InterruptedException {
        synchronized (lock) {
            // Only a mismatch with an active session is ignored. With session 7 active,
            // disconnecting 9 returns unit. With no session active, disconnecting 9 still goes on
            // to the native disconnect if initialized.
            if (this.sessionId != null && this.sessionId != sessionId) {
                return UnitValue.INSTANCE;
            }
            if (!initialized) return UnitValue.INSTANCE;

            this.sessionId = null;

            // Wait until no other callers are inside, not counting those held by this thread.
            Integer currentThreadCount = threadHoldCounts.get(Thread.currentThread());
            int threshold = currentThreadCount != null ? currentThreadCount : 0;
            // wait releases lock while blocked. For example, with activeCallers 3 and this
            // thread's count 1, it keeps waiting until activeCallers is at most 1.
            while (activeCallers > threshold) {
                lock.wait();
            }

            Object result = ComposeTextUtils.toResult(invoker.disconnect(sessionId));
            // Cleared whatever the native result. JniNativeInvoker also drops its stored callback,
            // protector, TUN builder and DNS forwarder in disconnect.
            initialized = false;
            stateListener = null;
            return result;
        }
    }
}
