/*
 * invoke builds one service part per call, chosen by kind: 1 gives a new SessionController for
 * service, and any other value gives a DnsForwarder.
 */
package unnamed;

import android.net.ConnectivityManager;

import com.renvoria.dreyvpn.vpn.AppVpnService;

/** The VPN service's parts: kind 0 its DNS forwarder, kind 1 its session controller. */
public final class ComponentFactory implements AwaitAction {
    public final AppVpnService service;
    public final int kind;

    public ComponentFactory(AppVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Every call builds a new object, so the holder of this factory decides how many exist.
        if (kind == 1) {
            return new SessionController(service);
        }
        // DNS goes over the underlying network on the service's interruptible pool, from sockets
        // that the service keeps out of its own tunnel.
        StorageManager network = new StorageManager(service.getSystemService(ConnectivityManager.class),
                new SwitchLambda(1, service, AppVpnService.class, "protect", "protect(Ljava/net/DatagramSocket;)Z", 0, 3),
                service.forcedExecutorLazy.getValue());
        return new DnsForwarder(network, service.getTransport());
    }
}
