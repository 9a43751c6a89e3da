/*
 * Holds an immutable pair of the AppVpnService and an int session kind, both fixed at construction
 * and publicly readable.
 */
package unnamed;

import com.renvoria.dreyvpn.vpn.AppVpnService;

/** Where native states go: the service, for a full (kind 0) or local (kind 1) session. */
public final class VpnStateListener {
    public final AppVpnService service;
    public final int kind;

    public VpnStateListener(AppVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }
}
