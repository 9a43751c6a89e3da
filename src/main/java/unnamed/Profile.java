/*
 * Holds one profile's list entry as immutable fields. A change is made through copy, which builds
 * a new Profile.
 */
package unnamed;

/**
 * An imported profile: its id (the key of its stored file, credentials and mappings), the name
 * of the imported file, its place in the list, whether it is disabled (it is being removed), and
 * the alias the user gave it. copy's int is a Kotlin default mask: a set bit keeps the field.
 */
public final class Profile {
    public final String id;
    public final String label;
    public final int position;
    public final boolean disabled;
    public final String alias;

    public Profile(String id, String label, int position, boolean disabled, String alias) {
        this.id = id;
        this.label = label;
        this.position = position;
        this.disabled = disabled;
        this.alias = alias;
    }

    /** Replaces the disabled flag (bit 3 clear) or the alias (bit 4 clear) with value. */
    public static Profile copy(Profile profile, Object value, int defaults) {
        // One value feeds both fields, so a call clears exactly one bit: defaults 16 with a
        // Boolean sets disabled and keeps the alias, while defaults 8 with a String sets the alias
        // and keeps disabled. id, label and position are always kept.
        return new Profile(profile.id, profile.label, profile.position,
                (defaults & 8) == 0 ? (Boolean) value : profile.disabled,
                (defaults & 16) == 0 ? (String) value : profile.alias);
    }
}
