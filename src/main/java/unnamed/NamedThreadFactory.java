/*
 * Builds the threads of the service's executors and names each one by kind.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** Names the VPN service's threads: kind 1 the background executor, kind 0 the DNS pool. */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable task) {
        // Any kind other than 1 gets the DNS pool's name, so kind 0 is not checked on its own.
        Thread thread = new Thread(task, kind == 1 ? "DreyVpnBackground" : "DreyVpnDns");
        thread.setDaemon(true);
        return thread;
    }
}
