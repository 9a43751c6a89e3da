package com.renvoria.dreyvpn.vpn;

import unnamed.CollectionsUtils;
import unnamed.ConnectionStatus;
import unnamed.Function2;

/**
 * Receives native state callbacks and forwards them to the client as a session id and a
 * {@link ConnectionStatus}. Status codes without a matching {@link ConnectionStatus} are dropped.
 */
final class NativeCallback {

    private final Function2 callback;

    public NativeCallback(Function2 callback) {
        this.callback = callback;
    }

    public final void onState(long sessionId, int statusCode) {
        // The status code is used as an index into ConnectionStatus.entries. With no entry at that
        // index, the callback is never invoked.
        ConnectionStatus status = (ConnectionStatus) CollectionsUtils.getOrNull(statusCode, ConnectionStatus.entries);
        if (status != null) callback.invoke(sessionId, status);
    }
}
