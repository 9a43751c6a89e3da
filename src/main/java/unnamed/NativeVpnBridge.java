package unnamed;

import java.util.List;

/** The native VPN engine as VpnSessionManager uses it; each Object result is Unit or a FailureResult. */
public interface NativeVpnBridge {
    Object connect_yxL6bBk(long sessionId, byte[] profileBytes, String username, String password, int tunFd);

    boolean deliverDnsResponse(long sessionId, long requestId, byte[] responsePacket);

    Object disconnect_IoAF18A(long sessionId);

    Object evaluateProfile_IoAF18A(byte[] profileBytes);

    Object init_IoAF18A(Function2 callback);

    Object installDnsMappings_IoAF18A(List<DnsMapping> mappings);

    Object installSocketProtector_IoAF18A(Transform protectSocket);

    Object startLocal_0E7RQCE(long sessionId, int tunFd, int dnsIpv4);
}
