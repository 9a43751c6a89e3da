/*
 * A navigation event with no data, shared as the single INSTANCE because its constructor is
 * private.
 */
package unnamed;

/** The licenses of the libraries the program is built with, opened from the About screen. */
public final class LicensesEvent extends Event2 {
    public static final LicensesEvent INSTANCE = new LicensesEvent();

    private LicensesEvent() {}
}
