package unnamed;

/**
 * The icon of the empty profile list, the Server icon (ServiceProvider id 13), made when first
 * used. The shrunk build merged Compose's Icons.Filled into this name: the class is its stand-in.
 */
public final class IconCache {
    public static final LazyValue icon = new LazyValue(new ServiceProvider(13));

    IconCache() {}
}
