/*
 * Wraps the engine's reading of a profile. It checks the reading by running the split-tunnel route
 * computation with an empty set, and turns any runtime exception from it into a FailureResult.
 */
package unnamed;

/** A profile as the native engine read it: the networks it routes and its DNS servers. */
public final class ProfileEvaluation {
    public final SplitTunnelConfig config;

    public ProfileEvaluation(SplitTunnelConfig config) {
        this.config = config;
    }

    /** Unit when every route and DNS server is a private IPv4 network, else the failure. */
    public Object validate() {
        try {
            PrivateNetworks.computeSplitTunnelRoutes(config, EmptySetValue.INSTANCE);
            return UnitValue.INSTANCE;
        } catch (RuntimeException e) {
            return new FailureResult(e);
        }
    }

    /**
     * Returns the config whether or not validate succeeded.
     */
    public SplitTunnelConfig getOrThrow() {
        return config;
    }
}
