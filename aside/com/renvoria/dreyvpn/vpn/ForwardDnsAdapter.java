package com.renvoria.dreyvpn.vpn;

import unnamed.DnsForwarder;

public final class ForwardDnsAdapter implements unnamed.DnsForwarder {

    @Override
    public final Object forward(
            Object sessionId,
            Object requestId,
            Object dnsQuery) {
        // A null or non-Long id throws here. NativeSocketProtector.forwardDnsQuery swallows that.
        return JniNativeInvoker.forwardDnsRequest(
                (Long) sessionId,
                (Long) requestId,
                (byte[]) dnsQuery);
    }
}
