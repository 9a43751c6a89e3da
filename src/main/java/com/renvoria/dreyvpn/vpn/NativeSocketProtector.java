/*
 * Serves as the object native code calls to protect a socket, obtain a TUN or pass a DNS query
 * out, delegating each to one of three functions supplied at construction. establish records the
 * DNS address of the TUN it set up, and virtualDnsAddress reports the value from the latest
 * establish call.
 */
package com.renvoria.dreyvpn.vpn;

import java.net.Inet4Address;

import unnamed.ComposeTextUtils;
import unnamed.FailureResult;
import unnamed.Function2;
import unnamed.TernaryFunction;
import unnamed.TunDescriptor;
import unnamed.Transform;

/**
 * The object native code calls back into to protect sockets, establish the TUN and forward DNS
 * queries. A failed TUN setup yields fd {@code -1} and virtual DNS address {@code 0}.
 */
final class NativeSocketProtector {

    /**
     * Volatile so a read in virtualDnsAddress on another thread sees the latest establish; 0 means
     * no DNS address.
     */
    private volatile int lastVirtualDns;
    private final Transform protectSocket;
    private final Function2 establishTun;
    private final TernaryFunction forwardDns;

    public NativeSocketProtector(
            Transform protectSocket,
            Function2 establishTun,
            TernaryFunction forwardDns) {
        this.protectSocket = protectSocket;
        this.establishTun = establishTun;
        this.forwardDns = forwardDns;
    }

    public final boolean protect(int fd) {
        return (Boolean) protectSocket.apply(fd);
    }

    public final int establish(String localAddress, String profileText) {
        Object descriptor;
        try {
            descriptor = (TunDescriptor) establishTun.invoke(localAddress, profileText);
        } catch (Throwable e) {
            descriptor = new FailureResult(e);
        }
        // Both a thrown error and a null descriptor give fd -1 with DNS 0. A descriptor without a
        // DNS address keeps its fd but records DNS 0.
        TunDescriptor tun = (TunDescriptor) (descriptor instanceof FailureResult ? null : descriptor);
        Inet4Address dns = tun == null ? null : tun.dnsAddress;
        lastVirtualDns = dns == null ? 0 : ComposeTextUtils.ipv4ToInt(dns);
        return tun == null ? -1 : tun.fd;
    }

    public final int virtualDnsAddress() {
        return lastVirtualDns;
    }

    public final void forwardDnsQuery(long sessionId, long requestId, byte[] dnsQuery) {
        // Errors from the forwarder are ignored.
        try {
            forwardDns.forward(sessionId, requestId, dnsQuery);
        } catch (Throwable ignored) {
        }
    }
}
