/*
 * Holds one shared CompatWrapper built with 23, created when the class first loads.
 */
package unnamed;

public abstract class SharedDefaults {
    public static final CompatWrapper DEFAULT = new CompatWrapper(23);

    static {
        new SentinelValue();
    }
}
