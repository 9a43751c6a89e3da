/*
 * A singleton accepted outcome; its toString returns the fixed text Success.
 */
package unnamed;

/** A profile that ConfigParser.checkConfig accepts. */
public final class ParseSuccess implements ParseOutcome {
    public static final ParseSuccess INSTANCE = new ParseSuccess();

    private ParseSuccess() {}

    @Override
    public String toString() {
        return "Success";
    }
}
