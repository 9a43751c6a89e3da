/*
 * Built with a ParseError, the message is the constant's name, for example TooLarge; built with
 * text, reason stays null.
 */
package unnamed;

/** A profile change that could not be stored; for a refused import, the reason (else null). */
public final class ProfileException extends IllegalStateException {
    public final ParseError reason;

    public ProfileException(String message) {
        super(message);
        this.reason = null;
    }

    public ProfileException(ParseError reason) {
        super(reason.name());
        this.reason = reason;
    }
}
