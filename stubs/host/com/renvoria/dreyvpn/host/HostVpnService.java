package com.renvoria.dreyvpn.host;

import android.net.VpnService;

import java.net.DatagramSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Stand-in for VpnService's socket protection, which Robolectric lacks for descriptors and
 * datagram sockets: the host has no VPN routing to keep them out of, so a valid socket is kept out.
 */
@Implements(VpnService.class)
public class HostVpnService extends ShadowVpnService {
    @Implementation
    protected boolean protect(int socket) {
        // Any non-negative number gives true, open socket or not.
        return socket >= 0;
    }

    @Implementation
    protected boolean protect(DatagramSocket socket) {
        return !socket.isClosed();
    }
}
