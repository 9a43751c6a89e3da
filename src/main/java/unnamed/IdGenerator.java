/*
 * Holds only the start value of an id sequence; nothing here advances it.
 */
package unnamed;

/** Ids handed out from a start value. */
public final class IdGenerator {
    public final long start;

    public IdGenerator(long start) {
        this.start = start;
    }
}
