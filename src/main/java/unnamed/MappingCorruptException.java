/*
 * An unchecked exception whose cause is the failure that made the stored mappings unreadable.
 */
package unnamed;

/** Stored host mappings that cannot be read. */
public final class MappingCorruptException extends IllegalStateException {
    public MappingCorruptException(String message, Throwable cause) {
        super(message, cause);
    }
}
