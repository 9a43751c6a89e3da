/*
 * Pairs a flagged mapping with the string resource id that explains it; the mapping screen builds
 * these.
 */
package unnamed;

/** An entry of the host mappings that is not used, and the text (a string resource) that says why. */
public final class MappingIssue {
    public final MappingEntry mapping;
    public final int detail;

    public MappingIssue(MappingEntry mapping, int detail) {
        this.mapping = mapping;
        this.detail = detail;
    }
}
