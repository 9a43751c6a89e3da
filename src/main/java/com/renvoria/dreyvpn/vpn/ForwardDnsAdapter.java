/*
 * Adapts the three-argument function interface to JniNativeInvoker.forwardDnsRequest, casting the
 * two ids to Long and the query to a byte array.
 */
package com.renvoria.dreyvpn.vpn;

import unnamed.TernaryFunction;

public final class ForwardDnsAdapter implements unnamed.TernaryFunction {

    @Override
    public final Object forward(
            Object sessionId,
            Object requestId,
            Object dnsQuery) {
        return JniNativeInvoker.forwardDnsRequest(
                (Long) sessionId,
                (Long) requestId,
                (byte[]) dnsQuery);
    }
}
