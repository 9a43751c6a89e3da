/*
 * Declares the calls that the session manager makes into the native engine. Apart from the
 * boolean, every call returns a value that callers check for a FailureResult.
 */
package unnamed;

import java.util.List;

/** The native VPN engine as VpnSessionManager uses it; each Object result is Unit or a FailureResult. */
public interface NativeVpnBridge {
    Object connect(long sessionId, byte[] profileBytes, String dnsAddress, String dnsIpv6, int tunFd);

    boolean deliverDnsResponse(long sessionId, long requestId, byte[] responsePacket);

    Object disconnect(long sessionId);

    Object evaluateProfile(byte[] profileBytes);

    Object init(Function2 callback);

    Object installDnsMappings(List<DnsMapping> mappings);

    Object installSocketProtector(Transform protectSocket);

    Object startLocal(long sessionId, int tunFd, int dnsIpv4);
}
