package unnamed;

/** A profile change that could not be stored. */
public final class ProfileException extends IllegalStateException {
    public ProfileException(String message) {
        super(message);
    }
}
