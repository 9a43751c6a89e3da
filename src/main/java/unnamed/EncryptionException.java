package unnamed;

/** A blob of the encrypted store that cannot be written, read, authenticated or parsed. */
public final class EncryptionException extends RuntimeException {
    public EncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
