package unnamed;

import com.renvoria.dreyvpn.vpn.VpnSessionManager;

import java.util.HashMap;

/**
 * Forwards the current session's DNS queries over the underlying network (the DNS role of
 * StorageManager) and hands each answer back to the native engine. A query that gets no answer
 * is answered with a SERVFAIL reply built from its own header.
 */
public final class DnsForwarder {
    public final Object lock = new Object();
    public Long sessionId;
    public final StorageManager network;
    public final VpnSessionManager transport;
    private final HashMap<Long, AwaitAction> lookups = new HashMap<>();

    public DnsForwarder(StorageManager network, VpnSessionManager transport) {
        this.network = network;
        this.transport = transport;
    }

    private boolean isCurrent(long id) {
        return this.sessionId != null && this.sessionId == id;
    }

    public void forward(long sessionId, long requestId, byte[] query) {
        synchronized (lock) {
            if (!isCurrent(sessionId)) return;
        }
        boolean[] answered = new boolean[1];
        AwaitAction lookup = network.queryNetworkDns(query, response -> {
            synchronized (lock) {
                answered[0] = true;
                lookups.remove(requestId);
                if (!isCurrent(sessionId)) return;
            }
            byte[] answer = response != null ? response : ComposeSupport.rewriteHeader(query);
            if (answer != null) {
                transport.invoker.deliverDnsResponse(sessionId, requestId, answer);
            }
        });
        synchronized (lock) {
            if (answered[0]) return;
            if (isCurrent(sessionId)) {
                lookups.put(requestId, lookup);
                return;
            }
        }
        lookup.invoke();
    }

    /** Forgets the session and cancels its lookups still running. */
    public void reset(Object cause) {
        AwaitAction[] running;
        synchronized (lock) {
            sessionId = null;
            running = lookups.values().toArray(new AwaitAction[0]);
            lookups.clear();
        }
        for (AwaitAction lookup : running) {
            lookup.invoke();
        }
    }
}
