package unnamed;

import com.renvoria.dreyvpn.vpn.AppVpnService;
import com.renvoria.dreyvpn.vpn.VpnSessionManager;

import java.util.concurrent.Executors;

// Supplies default values and services selected by providerId.
public final class ServiceProvider implements AwaitAction {
    public final int providerId;

    public ServiceProvider(int providerId) {
        this.providerId = providerId;
    }

    /**
     * Returns a default for each providerId. Several ids return unit, and any id above 28 returns
     * the default indication.
     */
    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.providerId) {
            case 0:
                return unitValue;
            case 1:
                return unitValue;
            case 2:
                {
                    int serviceState = AppVpnService.DISABLED_FLAG;
                    return new VpnSessionManager();
                }
            case 3:
                {
                    int serviceState = AppVpnService.DISABLED_FLAG;
                    // Each call creates a new executor. The caller owns it and must shut it down,
                    // or its thread stays alive.
                    return Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
                }
            case 4:
                {
                    int serviceState = AppVpnService.DISABLED_FLAG;
                    // A new two-thread pool per call, with the same ownership rule.
                    return Executors.newFixedThreadPool(2, new NamedThreadFactory(0));
                }
        }
        throw new UnsupportedOperationException("provider " + this.providerId);
    }
}
