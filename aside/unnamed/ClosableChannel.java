/*
 * Owns a channel created at construction; close() offers a unit value to that channel rather than
 * closing it.
 */
package unnamed;

public final class ClosableChannel implements Releasable {
    public final RefreshTarget channel = GeneralUtils.createChannel(0, 7, null);

    @Override
    public final void close() {
        this.channel.offer(UnitValue.INSTANCE);
    }
}
