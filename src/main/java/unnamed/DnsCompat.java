package unnamed;

import android.net.DnsResolver;
import android.net.Network;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/** DnsResolver's raw query (API 29), kept apart from the callers that also run on older versions. */
public final class DnsCompat {
    private DnsCompat() {}

    public static void query(DnsResolver resolver, Network network, byte[] query, Executor executor, CancellationSignal signal, DnsCallbackAdapter callback) {
        resolver.rawQuery(network, query, DnsResolver.FLAG_EMPTY, executor, signal, callback);
    }
}
