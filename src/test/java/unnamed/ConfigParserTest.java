package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class ConfigParserTest {
    static final String PROFILE = "client\ndev tun\nproto udp\nremote vpn.example.net 1194\n"
            + "route 10.8.0.0 255.255.0.0\ndhcp-option DNS 10.8.0.53\nauth-user-pass\n"
            + "<ca>\n-----BEGIN CERTIFICATE-----\nAAAA\n-----END CERTIFICATE-----\n</ca>\n";

    static Object check(String text) {
        return ConfigParser.checkConfig(text.getBytes(StandardCharsets.UTF_8));
    }

    static ParseError reason(String text) {
        return ((RejectedResult) check(text)).reason;
    }

    @Test
    public void acceptsASplitTunnelClientProfile() {
        assertSame(ParseSuccess.INSTANCE, check(PROFILE));
        assertSame(ParseSuccess.INSTANCE, check("\ufeff# comment\r\nremote 10.0.0.1\r\n; other\r\nremote ::1 1194 udp\r\n"));
    }

    @Test
    public void refusesUnsafeOrUnsupportedProfiles() {
        assertEquals(ParseError.Script, reason(PROFILE + "script-security 2\n"));
        assertEquals(ParseError.FullTunnel, reason(PROFILE + "redirect-gateway def1\n"));
        assertEquals(ParseError.FullTunnel, reason(PROFILE + "route 0.0.0.0 128.0.0.0\n"));
        assertEquals(ParseError.Compression, reason(PROFILE + "compress lz4\n"));
        assertEquals(ParseError.Proxy, reason(PROFILE + "http-proxy 10.0.0.1 8080\n"));
        assertEquals(ParseError.UnsupportedAuthentication, reason(PROFILE + "management 127.0.0.1 7505\n"));
        assertEquals(ParseError.ExternalReference, reason(PROFILE + "ca /sdcard/ca.crt\n"));
        assertEquals(ParseError.ExternalReference, reason(PROFILE + "auth-user-pass creds.txt\n"));
        assertEquals(ParseError.UnsupportedDirective, reason(PROFILE + "fragment 1300\n"));
        assertEquals(ParseError.Ipv6Required, reason("remote 2001:db8::1 1194\n"));
        assertEquals(ParseError.Ipv6Required, reason(PROFILE + "route-ipv6 2001:db8::/64\n"));
    }

    @Test
    public void refusesMalformedText() {
        assertEquals(ParseError.Empty, reason(" \n\t\n"));
        assertEquals(ParseError.NulByte, reason("client\u0000"));
        assertEquals(ParseError.InvalidText, reason("client\u0007\n"));
        assertEquals(ParseError.InvalidText, reason("<script>\nx\n</script>\n"));
        assertEquals(ParseError.InvalidText, reason("<ca>\nunclosed\n"));
        assertEquals(ParseError.InvalidText, reason("</ca>\n"));
        assertEquals(ParseError.InvalidText, reason("remote \"unclosed\n"));
        assertEquals(ParseError.InvalidText, ((RejectedResult) ConfigParser.checkConfig(new byte[]{(byte) 0xC3})).reason);
        assertEquals(ParseError.TooLarge, ((RejectedResult) ConfigParser.checkConfig(new byte[1048577])).reason);
    }

    @Test
    public void tokenizeHonoursQuotesAndEscapes() {
        assertEquals(Arrays.asList("a", "b cd", "e f"), ConfigParser.tokenize("a \"b c\"d e\\ f"));
        assertNull(ConfigParser.tokenize("a \\"));
    }

    @Test
    public void stripIpv6RemotesKeepsEverythingElse() {
        byte[] text = "remote ::1\r\nremote 10.0.0.1\r\n<ca>\nremote ::2\n</ca>\n".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals("remote 10.0.0.1\r\n<ca>\nremote ::2\n</ca>\n".getBytes(StandardCharsets.UTF_8), ConfigParser.stripIpv6Remotes(text));
        byte[] unchanged = "remote 10.0.0.1\n".getBytes(StandardCharsets.UTF_8);
        assertSame(unchanged, ConfigParser.stripIpv6Remotes(unchanged));
    }
}
