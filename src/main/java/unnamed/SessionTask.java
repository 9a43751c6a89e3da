/*
 * Adapter whose two-argument invoke passes its stored owner, config, both await actions, channel
 * and scope, plus its first argument as a content scope, to TaskRunner.run, and returns the unit
 * value.
 */
package unnamed;

public final class SessionTask implements Function2 {
    public final ScopeProvider owner;
    public final TaskFactory config;
    public final AwaitAction first;
    public final AwaitAction second;
    public final ChannelProvider channel;
    public final CallbackHolder scope;

    public SessionTask(ScopeProvider owner, TaskFactory config, AwaitAction first, AwaitAction second, ChannelProvider channel, CallbackHolder scope, int flags) {
        super();
        this.owner = owner;
        this.config = config;
        this.first = first;
        this.second = second;
        this.channel = channel;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ContentScope composer = (ContentScope) p1;
        // The changed mask passed to run is computed from the fixed constant 24577, not from
        // either argument.
        int changed = Bits.updateChangedFlags(24577);
        TaskRunner.run(this.owner, this.config, this.first, this.second, this.channel, this.scope, composer, changed);

        return UnitValue.INSTANCE;
    }
}
