package unnamed;

import android.net.DnsResolver;

/** Hands a DnsResolver answer, or null on its error, to a DnsCallback. */
public final class DnsCallbackAdapter implements DnsResolver.Callback<byte[]> {
    public final DnsCallback callback;

    public DnsCallbackAdapter(DnsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnswer(byte[] answer, int rcode) {
        callback.onResult(answer);
    }

    @Override
    public void onError(DnsResolver.DnsException error) {
        callback.onResult(null);
    }
}
