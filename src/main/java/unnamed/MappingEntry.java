/*
 * An immutable stored mapping. The target is kept as text, so it may hold something other than an
 * IPv4 literal, and readers parse it before use.
 */
package unnamed;

/** One host mapping as stored: a host name, the IPv4 address it answers with, and whether it is on. */
public final class MappingEntry {
    public final String host;
    public final String target;
    public final boolean enabled;

    public MappingEntry(String host, String target, boolean enabled) {
        this.host = host;
        this.target = target;
        this.enabled = enabled;
    }
}
