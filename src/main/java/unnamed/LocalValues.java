/*
 * Holds one lazily built icon in a static field; the private constructor keeps the class from
 * being instantiated.
 */
package unnamed;

/** The icon of a connection being made, the Power icon (ServiceProvider id 11), made when first used. */
public final class LocalValues {
    public static final LazyValue power = new LazyValue(new ServiceProvider(11));

    private LocalValues() {}
}
