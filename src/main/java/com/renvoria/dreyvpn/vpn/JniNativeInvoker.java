/*
 * Implements the native VPN bridge over JNI. Each bridge method calls one native entry point and
 * turns its int status into either a unit success or a failure wrapping a VpnError. Static fields
 * hold two kinds of objects: the callback and socket-protector wrappers kept after native code
 * accepted them, and the TUN builder and DNS forwarder that native code reaches through
 * NativeSocketProtector and the two adapters. disconnect clears all four fields, so the builder
 * and forwarder must be set again before another session needs them.
 */
package com.renvoria.dreyvpn.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DnsMapping;
import unnamed.ErrorEntries;
import unnamed.FailureResult;
import unnamed.Function2;
import unnamed.NativeVpnBridge;
import unnamed.NativeVpnException;
import unnamed.TernaryFunction;
import unnamed.Transform;
import unnamed.TunDescriptor;
import unnamed.UnitValue;
import unnamed.VpnError;

/**
 * The JNI-backed {@link NativeVpnBridge}. Loads {@code libdreyvpn_native} when the class is
 * initialised and turns the native integer status codes into results.
 */
final class JniNativeInvoker implements NativeVpnBridge {
    /**
     * Used by forwardDnsRequest; while null, queries coming from native code are dropped.
     */
    private static TernaryFunction dnsForwarder;
    /**
     * Set only after nativeInit accepted the wrapper, so Java keeps a reference to the object
     * native code calls back into.
     */
    private static NativeCallback nativeCallback;
    private static NativeSocketProtector nativeSocketProtector;
    /**
     * Read into a local by establishTun, so clearing it concurrently cannot happen between the
     * null check and the call.
     */
    private static Function2 tunBuilder;
    public static final JniNativeInvoker INSTANCE = new JniNativeInvoker();

    static {
        System.loadLibrary("dreyvpn_native");
    }

    private JniNativeInvoker() {}

    /** Maps a native status code to success, or to a failure carrying the matching {@link VpnError}. */
    private Object asResult(int code) {
        if (code == 0) {
            return UnitValue.INSTANCE;
        }
        // Codes are 1-based into VpnError.codes. Code 1 maps to entry 0 and code 3 to entry 2.
        // Code -4 gives index -5, which like any index past the end becomes NativeFailure.
        int index = code - 1;
        VpnError error;
        ErrorEntries codes = VpnError.codes;
        if (index >= 0 && index < codes.getSize()) {
            error = (VpnError) codes.get(index);
        } else {
            error = VpnError.NativeFailure;
        }
        return new FailureResult(new NativeVpnException(error));
    }

    /**
     * Builds the TUN through the registered {@link #tunBuilder}; an empty descriptor when none is
     * registered or it returns null.
     */
    static TunDescriptor establishTun(String localAddress, String profileText) {
        Function2 builder = tunBuilder;
        if (builder != null) {
            TunDescriptor descriptor = (TunDescriptor) builder.invoke(localAddress, profileText);
            if (descriptor != null) {
                return descriptor;
            }
        }
        // Also reached when the builder returns null, so this method never returns null.
        return new TunDescriptor();
    }

    /** Hands a DNS query from native code to the registered {@link #dnsForwarder}, if any. */
    static UnitValue forwardDnsRequest(long sessionId, long requestId, byte[] dnsQuery) {
        TernaryFunction forwarder = dnsForwarder;
        if (forwarder != null) {
            forwarder.forward(sessionId, requestId, dnsQuery);
        }
        // Returns unit whether or not a forwarder ran, and the forwarder's own result is
        // discarded.
        return UnitValue.INSTANCE;
    }

    @Override
    public Object connect(long sessionId, byte[] profileBytes, String dnsAddress, String dnsIpv6, int tunFd) {
        return asResult(nativeConnect(sessionId, profileBytes, dnsAddress, dnsIpv6, tunFd));
    }

    @Override
    public boolean deliverDnsResponse(long sessionId, long requestId, byte[] responsePacket) {
        return nativeDeliverDnsResponse(sessionId, requestId, responsePacket);
    }

    @Override
    public Object disconnect(long sessionId) {
        // The native result is taken first, and the fields below are cleared even when the native
        // disconnect fails.
        Object result = asResult(nativeDisconnect(sessionId));
        // Drop the callback, protector, TUN builder and DNS forwarder once the native side is down.
        nativeCallback = null;
        nativeSocketProtector = null;
        tunBuilder = null;
        dnsForwarder = null;
        return result;
    }

    @Override
    public Object evaluateProfile(byte[] profileBytes) {
        // Any throwable, from the native call or from converting its data, is returned as a
        // failure rather than thrown.
        try {
            return nativeEvaluateProfile(profileBytes).toProfileEvaluation();
        } catch (Throwable e) {
            return new FailureResult(e);
        }
    }

    public final TernaryFunction getDnsForwarder() {
        return dnsForwarder;
    }

    public final Function2 getTunBuilder() {
        return tunBuilder;
    }

    @Override
    public Object init(Function2 callback) {
        // The wrapper receives raw status codes from native code and passes only those that match
        // a ConnectionStatus on to the client callback.
        NativeCallback callbackWrapper = new NativeCallback(callback);
        Object result = asResult(nativeInit(callbackWrapper));
        // On failure the previously stored callback stays in place.
        if (!(result instanceof FailureResult)) {
            nativeCallback = callbackWrapper;
        }
        return result;
    }

    @Override
    public Object installDnsMappings(List<DnsMapping> mappings) {
        // Hostnames and addresses go to native code as two parallel arrays in list order, so index
        // i of each belongs to the same mapping.
        ArrayList<String> hostnames = new ArrayList<>(CollectionUtils.sizeOrDefault(mappings));
        Iterator<DnsMapping> iterator = mappings.iterator();
        while (iterator.hasNext()) {
            hostnames.add(iterator.next().hostname);
        }
        String[] hostnameArray = hostnames.toArray(new String[0]);
        ArrayList<String> addresses = new ArrayList<>(CollectionUtils.sizeOrDefault(mappings));
        Iterator<DnsMapping> addressIterator = mappings.iterator();
        while (addressIterator.hasNext()) {
            String hostAddress = addressIterator.next().address.getHostAddress();
            // A null host address becomes an empty string so both arrays keep the same length.
            if (hostAddress == null) {
                hostAddress = "";
            }
            addresses.add(hostAddress);
        }
        return asResult(nativeInstallDnsMappings(hostnameArray, addresses.toArray(new String[0])));
    }

    @Override
    public Object installSocketProtector(Transform protectSocket) {
        // Native TUN setup and DNS queries are routed back through the adapters to establishTun
        // and forwardDnsRequest, which use whatever builder and forwarder are registered at the
        // time of each call.
        NativeSocketProtector protectorWrapper = new NativeSocketProtector(
                protectSocket,
                new EstablishTunAdapter(),
                new ForwardDnsAdapter());
        Object result = asResult(nativeInstallSocketProtector(protectorWrapper));
        if (!(result instanceof FailureResult)) {
            nativeSocketProtector = protectorWrapper;
        }
        return result;
    }

    public final void setDnsForwarder(TernaryFunction forwarder) {
        dnsForwarder = forwarder;
    }

    public final void setTunBuilder(Function2 builder) {
        tunBuilder = builder;
    }

    @Override
    public Object startLocal(long sessionId, int tunFd, int dnsIpv4) {
        // dnsIpv4 arrives already packed into an int by the caller.
        return asResult(nativeStartLocal(sessionId, tunFd, dnsIpv4));
    }

    private final native int nativeConnect(long sessionId, byte[] profileBytes, String dnsAddress, String dnsIpv6, int tunFd);

    private final native boolean nativeDeliverDnsResponse(long sessionId, long requestId, byte[] responsePacket);

    private final native int nativeDisconnect(long sessionId);

    private final native NativeProfileData nativeEvaluateProfile(byte[] profileBytes);

    private final native int nativeInit(NativeCallback callback);

    private final native int nativeInstallDnsMappings(String[] hostnames, String[] ipv4Addresses);

    private final native int nativeInstallSocketProtector(NativeSocketProtector protector);

    private final native int nativeStartLocal(long sessionId, int tunFd, int dnsIpv4);
}
