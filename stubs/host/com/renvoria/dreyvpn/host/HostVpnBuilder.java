package com.renvoria.dreyvpn.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for VpnService.Builder, whose addresses Robolectric cannot parse: it records the
 * interface's settings and establishes a HostTun.
 */
@Implements(VpnService.Builder.class)
public class HostVpnBuilder {
    @RealObject
    private VpnService.Builder real;
    private String session;
    private final List<String> addresses = new ArrayList<>();
    private final List<String> routes = new ArrayList<>();
    private final List<String> dnsServers = new ArrayList<>();

    @Implementation
    protected VpnService.Builder setSession(String session) {
        this.session = session;
        return real;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        // The mtu is ignored; VpnService.Builder throws IllegalArgumentException for one of zero
        // or less.
        return real;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(InetAddress address, int prefixLength) {
        routes.add(address.getHostAddress() + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(InetAddress address) {
        dnsServers.add(address.getHostAddress());
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        try {
            // Always a new descriptor; the platform's establish gives null when the app is not
            // prepared.
            return new HostTun(session, addresses, routes, dnsServers).descriptor;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
