/*
 * Value that names one session start by its id; toString prints it as Session(id), so id 7 prints
 * as Session(7).
 */
package unnamed;

/** One accepted start of a VPN session; a new start of the same id is another record. */
public final class SessionRecord {
    public final long id;

    public SessionRecord(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Session(" + id + ")";
    }
}
