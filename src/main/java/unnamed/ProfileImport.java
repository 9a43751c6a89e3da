/*
 * Holds the name and the bytes as given; the array is not copied.
 */
package unnamed;

/** A picked .ovpn file that passed the checks: its display name and its content. */
public final class ProfileImport {
    public final String name;
    public final byte[] content;

    public ProfileImport(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }
}
