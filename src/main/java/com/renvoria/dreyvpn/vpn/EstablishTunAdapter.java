/*
 * Adapts the two-argument function interface to JniNativeInvoker.establishTun, casting both
 * arguments to String.
 */
package com.renvoria.dreyvpn.vpn;

import unnamed.Function2;

public final class EstablishTunAdapter implements unnamed.Function2 {

    @Override
    public final Object invoke(Object localAddress, Object profileText) {
        return JniNativeInvoker.establishTun((String) localAddress, (String) profileText);
    }
}
