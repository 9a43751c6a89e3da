/*
 * Validates VPN client configuration text and can remove remote lines that need IPv6. checkConfig
 * decodes the bytes strictly as UTF-8 and rejects oversize, NUL, control-character and blank
 * input. It then walks the trimmed lines, skipping comments and tag blocks; tag blocks must open
 * with a known file directive and close with the same name. Every other line is tokenized, and its
 * directive is checked against the static sets, with the first failure returned as a
 * RejectedResult. Remotes are sorted into IPv6 and IPv4 by isIpv6Remote, and text with only IPv6
 * remotes is rejected at the end. stripIpv6Remotes reuses the same tokenizer and tag patterns to
 * drop IPv6 remotes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ConfigParser {
    /**
     * Both patterns are used with matches(), so a tag must fill the whole trimmed line; tag names
     * are lower-cased after matching.
     */
    public static final PatternWrapper openTagPattern = new PatternWrapper("<([A-Za-z0-9-]+)>");
    public static final PatternWrapper closeTagPattern = new PatternWrapper("</([A-Za-z0-9-]+)>");

    /**
     * Directives allowed as inline block tags, such as a ca block closed by its matching closing
     * tag.
     */
    public static final Set fileDirectives;
    /**
     * Directives rejected as needing IPv6, together with any directive that ends in -ipv6.
     */
    public static final Set ipv6Directives;
    /**
     * Directives rejected as Compression.
     */
    public static final Set compressionDirectives;

    /**
     * Directives rejected as Script.
     */
    public static final Set scriptDirectives;
    /**
     * Directives rejected as UnsupportedAuthentication, together with any directive starting with
     * management-.
     */
    public static final Set authManagementDirectives;
    /**
     * Directives rejected as ExternalReference when given at least one argument.
     */
    public static final Set externalFileDirectives;
    /**
     * Allow-list: any directive that reaches the end of the checks without appearing here is
     * rejected as UnsupportedDirective.
     */
    public static final Set supportedDirectives;

    // A remote needs IPv6 when its host is an IPv6 literal or one of its arguments is an IPv6-only protocol
    public static final boolean isIpv6Remote(List args) {
        // Only the first argument is treated as the host, and any colon in it returns true at
        // once; otherwise every argument, host included, is compared case-insensitively with the
        // IPv6 protocol names, so "vpn 1194 TCP6" returns true and an empty list returns false.
        String host = (String) CollectionsUtils.firstOrNull(args);

        if (host == null || !StringSplitter.contains(host, ':')) {
            if (!args.isEmpty()) {
                Iterator iterator = args.iterator();

                while (iterator.hasNext()) {
                    String token = (String) iterator.next();
                    Set ipv6Protocols = ComposeSupport.setOfElements(new String[] { "udp6", "tcp6", "tcp6-client", "tcp6-server" });
                    if (ipv6Protocols.contains(token.toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                }
            }

            return false;
        }

        return true;
    }

    // Splits a line into whitespace-separated tokens, honouring quotes and backslash escapes;
    // returns null when a quote or escape is left open
    public static final ArrayList tokenize(String line) {
        ArrayList tokens = new ArrayList();
        StringBuilder current = new StringBuilder();
        int length = line.length();
        Character quote = null;
        boolean escaping = false;

        for (int index = 0; index < length; ++index) {
            char ch = line.charAt(index);
            // An escaped character is kept literally, whether it is a quote, backslash or
            // whitespace, inside or outside quotes.
            if (escaping) {
                current.append(ch);
                escaping = false;
            } else if (ch == '\\') {
                escaping = true;
            } else if (quote != null && ch == quote.charValue()) {
                quote = null;
            } else if (quote != null) {
                current.append(ch);
            } else if (ch != '\'' && ch != '"') {
                if (CharUtils.isWhitespace(ch)) {
                    if (current.length() > 0) {
                        tokens.add(current.toString());
                        current.setLength(0);
                    }
                } else {
                    current.append(ch);
                }
            } else {
                quote = ch;
            }
        }

        // A trailing lone backslash or an unclosed quote makes the whole line invalid, reported as
        // null.
        if (!escaping && quote == null) {
            if (current.length() > 0) {
                tokens.add(current.toString());
                current.setLength(0);
            }

            return tokens;
        } else {
            return null;
        }
    }

    // Rejects configurations that are not plain UTF-8 text or that use unsupported or unsafe directives
    public static final ParseOutcome checkConfig(byte[] utf8) {
        ParseError invalid = ParseError.InvalidText;
        // Input over 1048576 bytes (1 MiB) is rejected before any decoding.
        if (utf8.length > 1048576) {
            return new RejectedResult(ParseError.TooLarge);
        }

        // Any zero byte is rejected outright, even though it is valid UTF-8.
        for (byte value : utf8) {
            if (value == 0) {
                return new RejectedResult(ParseError.NulByte);
            }
        }

        String text;
        try {
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
            // REPORT makes malformed or unmappable input throw instead of being replaced, so bad
            // UTF-8 becomes InvalidText.
            CodingErrorAction action = CodingErrorAction.REPORT;
            String decoded = decoder.onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(utf8)).toString();
            // One leading byte order mark is removed before the remaining checks.
            text = StringSplitter.removePrefix(decoded, "\ufeff");
        } catch (CharacterCodingException e) {
            return new RejectedResult(invalid);
        }

        if (StringSplitter.isBlank(text)) {
            return new RejectedResult(ParseError.Empty);
        }

        for (int index = 0; index < text.length(); ++index) {
            char ch = text.charAt(index);
            // Control characters other than newline, carriage return and tab are rejected, e.g. a
            // form feed or DEL.
            if (Character.isISOControl(ch) && ch != '\n' && ch != '\r' && ch != '\t') {
                return new RejectedResult(invalid);
            }
        }

        LineIterator lines = new LineIterator(text);
        boolean sawIpv6 = false;
        boolean sawIpv4 = false;
        String nextTag = null;

        while (lines.hasNext()) {
            String line = StringSplitter.trim((String) lines.next()).toString();
            // Empty lines and lines starting with # or ; are skipped wherever they appear, even
            // inside a tag block.
            if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }

            Matcher closeMatcher = ((Pattern) closeTagPattern.pattern).matcher(line);
            RegexMatch closeMatch;
            if (!closeMatcher.matches()) {
                closeMatch = null;
            } else {
                closeMatch = new RegexMatch(closeMatcher, line);
            }

            String closeGroup;
            String closeTag;
            if (closeMatch != null && (closeGroup = (String) ((GroupValues) closeMatch.groupValues()).get(1)) != null) {
                closeTag = closeGroup.toLowerCase(Locale.ROOT);
            } else {
                closeTag = null;
            }

            if (closeTag != null) {
                // A closing tag must name the open block; a closing tag with no open block fails
                // too, because nextTag is then null.
                if (!closeTag.equals(nextTag)) {
                    return new RejectedResult(invalid);
                }
                nextTag = null;
                continue;
            }

            // Lines inside an inline file block are not directives
            if (nextTag != null) {
                continue;
            }

            Matcher openMatcher = ((Pattern) openTagPattern.pattern).matcher(line);
            RegexMatch openMatch;
            if (!openMatcher.matches()) {
                openMatch = null;
            } else {
                openMatch = new RegexMatch(openMatcher, line);
            }

            String openGroup;
            String openTag;
            if (openMatch != null && (openGroup = (String) ((GroupValues) openMatch.groupValues()).get(1)) != null) {
                openTag = openGroup.toLowerCase(Locale.ROOT);
            } else {
                openTag = null;
            }

            if (openTag != null) {
                // Only file directives may open a block, and blocks cannot nest because lines
                // inside one are skipped before this check.
                if (!fileDirectives.contains(openTag)) {
                    return new RejectedResult(invalid);
                }

                nextTag = openTag;
                continue;
            }

            ArrayList tokens = tokenize(line);
            if (tokens == null) {
                return new RejectedResult(invalid);
            }

            // A non-blank line yields no tokens only when it holds nothing but empty quotes, such
            // as "", and such a line is skipped.
            if (tokens.isEmpty()) {
                continue;
            }

            String first = (String) CollectionsUtils.first(tokens);
            Locale locale = Locale.ROOT;
            // Directive names compare case-insensitively, while args keep their case.
            String directive = first.toLowerCase(locale);
            List args = CollectionsUtils.tail(tokens);

            if (directive.equals("remote")) {
                // An IPv6 remote skips all further checks; an IPv4 remote still runs through them
                // and passes as a supported directive.
                if (isIpv6Remote(args)) {
                    sawIpv6 = true;
                    continue;
                }

                sawIpv4 = true;
            }

            // The labelled block sets error and breaks out at the first match; error starts as
            // Ipv6Required, which is what a break from the IPv6 checks leaves.
            ParseError error = ParseError.Ipv6Required;
            checks:
            {
                if (!directive.equals("redirect-gateway")) {
                    if (directive.equals("route")) {
                        String route = (String) CollectionsUtils.firstOrNull(args);
                        if (route != null) {
                            String destination = route.toLowerCase(locale);
                            String maskArg = (String) CollectionsUtils.getOrNull(1, args);
                            String mask;
                            if (maskArg != null) {
                                mask = maskArg.toLowerCase(locale);
                            } else {
                                mask = null;
                            }

                            if (destination.equals("default") || destination.equals("0.0.0.0/0")
                                    || destination.equals("0.0.0.0")
                                    && CollectionsUtils.contains(ComposeSupport.setOfElements(new String[]{"0.0.0.0", "128.0.0.0"}), mask)
                                    || destination.equals("128.0.0.0") && GeneralUtils.areEqual(mask, "128.0.0.0")) {
                                error = ParseError.FullTunnel;
                                break checks;
                            }
                        }
                    }

                    // Directives in ipv6Directives or ending in -ipv6 leave error as Ipv6Required.
                    if (!ipv6Directives.contains(directive) && !StringSplitter.endsWith(directive, "-ipv6", false)) {
                        // proto with an IPv6-only protocol also leaves Ipv6Required; any other
                        // proto value goes on to the list checks.
                        if (directive.equals("proto")) {
                            String protocol = (String) CollectionsUtils.firstOrNull(args);
                            if (protocol != null) {
                                Set ipv6Protocols = ComposeSupport.setOfElements(new String[]{"udp6", "tcp6", "tcp6-client", "tcp6-server"});
                                if (ipv6Protocols.contains(protocol.toLowerCase(locale))) {
                                    break checks;
                                }
                            }
                        }

                        if (compressionDirectives.contains(directive)) {
                            error = ParseError.Compression;
                        } else if (scriptDirectives.contains(directive)) {
                            error = ParseError.Script;
                        } else if (!directive.startsWith("http-proxy") && !directive.startsWith("socks-proxy")) {
                            if (!authManagementDirectives.contains(directive) && !directive.startsWith("management-")) {
                                // File-taking directives and auth-user-pass fail only when given
                                // an argument; a bare auth-user-pass passes as supported, while a
                                // bare ca is not on the allow-list and fails as
                                // UnsupportedDirective.
                                if (externalFileDirectives.contains(directive) && !args.isEmpty()
                                        || directive.equals("auth-user-pass") && !args.isEmpty()) {
                                    error = ParseError.ExternalReference;
                                } else if (!supportedDirectives.contains(directive)) {
                                    error = ParseError.UnsupportedDirective;
                                } else {
                                    // A null error means the line passed.
                                    error = null;
                                }
                            } else {
                                error = ParseError.UnsupportedAuthentication;
                            }
                        } else {
                            error = ParseError.Proxy;
                        }
                    }
                } else {
                    // Any redirect-gateway line is rejected as FullTunnel, whatever its arguments.
                    error = ParseError.FullTunnel;
                }
            }

            if (error != null) {
                return new RejectedResult(error);
            }
        }

        // A block still open at the end of the text is invalid.
        if (nextTag != null) {
            return new RejectedResult(invalid);
        }

        // Rejects only when there are IPv6 remotes and no IPv4 remote; text without any remote
        // line passes this check.
        if (sawIpv6 && !sawIpv4) {
            return new RejectedResult(ParseError.Ipv6Required);
        }

        return ParseSuccess.INSTANCE;
    }

    // Drops remote lines that need IPv6; returns the input unchanged when there are none
    public static final byte[] stripIpv6Remotes(byte[] utf8) {
        // Decodes without strict checks and splits on newline only, so a carriage return stays in
        // its item; trimming is used only for matching, and the untrimmed items are what get kept.
        Iterable lines = StringSplitter.split(new String(utf8, StandardCharsets.UTF_8), new char[]{'\n'});
        ArrayList kept = new ArrayList();
        boolean ipv6Stripped = false;
        boolean openTag = false;

        for (Object item : lines) {
            String line = StringSplitter.trim((String) item).toString();
            boolean keep;
            // Closing tags are recognised even when no block is open, and are always kept.
            if (((Pattern) closeTagPattern.pattern).matcher(line).matches()) {
                openTag = false;
                keep = true;
            } else if (!openTag) {
                if (((Pattern) openTagPattern.pattern).matcher(line).matches()) {
                    openTag = true;
                    keep = true;
                } else if (!StringSplitter.startsWith(line, "#") && !line.startsWith(";")) {
                    List args = tokenize(line);
                    // An untokenizable line is treated as having no tokens and is kept.
                    if (args == null) {
                        args = EmptyList.INSTANCE;
                    }

                    String key = (String) CollectionsUtils.firstOrNull(args);
                    String directive;
                    if (key != null) {
                        directive = key.toLowerCase(Locale.ROOT);
                    } else {
                        directive = null;
                    }

                    if (GeneralUtils.areEqual(directive, "remote") && isIpv6Remote(CollectionsUtils.tail(args))) {
                        ipv6Stripped = true;
                        keep = false;
                    } else {
                        keep = true;
                    }
                } else {
                    keep = true;
                }
            } else {
                keep = true;
            }

            if (keep) {
                kept.add(item);
            }
        }

        // When nothing was stripped, the result is the very input array.
        if (ipv6Stripped) {
            String joined = CollectionsUtils.joinToString(kept, "\n", null, null, null, 62);
            utf8 = joined.getBytes(StandardCharsets.UTF_8);
        }

        return utf8;
    }

    static {
        fileDirectives = ComposeSupport.setOfElements(new String[]{"ca", "cert", "crl-verify", "extra-certs", "key", "pkcs12", "tls-auth", "tls-crypt", "tls-crypt-v2"});
        ipv6Directives = ComposeSupport.setOfElements(new String[]{"block-ipv6", "ifconfig-ipv6", "ifconfig-ipv6-pool", "ifconfig-ipv6-push", "redirect-gateway-ipv6", "route-ipv6", "server-ipv6", "server-bridge-ipv6", "tun-ipv6"});
        compressionDirectives = ComposeSupport.setOfElements(new String[]{"allow-compression", "compress"});
        scriptDirectives = ComposeSupport.setOfElements(new String[]{"auth-user-pass-verify", "client-connect", "client-disconnect", "down", "down-pre", "ipchange", "learn-address", "plugin", "route-pre-down", "route-up", "script-security", "tls-crypt-v2-verify", "tls-verify", "up", "up-delay"});
        authManagementDirectives = ComposeSupport.setOfElements(new String[]{"auth-gen-token", "auth-token", "client-crresponse", "management", "management-client-auth", "management-external-key", "management-query-passwords", "static-challenge"});
        externalFileDirectives = ComposeSupport.setOfElements(new String[]{"askpass", "auth-gen-token-secret", "ca", "capath", "cert", "config", "crl-verify", "dh", "extra-certs", "key", "log", "log-append", "pkcs12", "replay-persist", "secret", "status", "tls-auth", "tls-crypt", "tls-crypt-v2", "tls-export-cert", "writepid"});
        supportedDirectives = ComposeSupport.setOfElements(new String[]{"auth", "auth-user-pass", "auth-nocache", "client", "cipher", "comp-lzo", "data-ciphers", "data-ciphers-fallback", "dev", "dev-type", "dhcp-option", "explicit-exit-notify", "float", "ifconfig", "ifconfig-nowarn", "nobind", "persist-key", "persist-tun", "proto", "remote", "remote-cert-tls", "remote-random", "reneg-sec", "resolv-retry", "route", "route-delay", "route-method", "server-poll-timeout", "tls-client", "topology", "verb", "verify-x509-name"});
    }
}
