package unnamed;

/** Receives the answer to a DNS query, or null when there is none. */
public interface DnsCallback {
    void onResult(byte[] response);
}
