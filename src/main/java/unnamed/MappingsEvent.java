/*
 * A navigation event with no data, kept as the single INSTANCE behind a private constructor.
 */
package unnamed;

/** The host-mapping screen, opened from the home screen. */
public final class MappingsEvent extends Event2 {
    public static final MappingsEvent INSTANCE = new MappingsEvent();

    private MappingsEvent() {}
}
