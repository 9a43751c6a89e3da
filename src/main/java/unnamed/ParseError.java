/*
 * ProfileException uses a constant's name as its message, so renaming a constant also changes that
 * text.
 */
package unnamed;

/** Why ConfigParser.checkConfig, or the import of a file (UnsupportedFileName), refuses a profile. */
public enum ParseError {
    TooLarge,
    NulByte,
    InvalidText,
    Empty,
    Ipv6Required,
    FullTunnel,
    Compression,
    Script,
    Proxy,
    UnsupportedAuthentication,
    ExternalReference,
    UnsupportedDirective,
    UnsupportedFileName
}
