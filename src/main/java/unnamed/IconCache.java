/*
 * Five static icon fields, each a LazyValue around the ServiceProvider that builds one icon.
 * Because the fields are static, every screen reads the same LazyValue instead of building its own
 * icon, and the empty constructor adds no state.
 */
package unnamed;

/**
 * The app's icons, each made when first used: the Server icon of the empty profile list
 * (ServiceProvider id 13), Eye and EyeOff of the password field (14, 15), Sun and Moon of the theme
 * toggle (16, 18). The shrunk build merged Compose's Icons.Filled into this name: the class is its
 * stand-in.
 */
public final class IconCache {
    public static final LazyValue server = new LazyValue(new ServiceProvider(13));
    public static final LazyValue eye = new LazyValue(new ServiceProvider(14));
    public static final LazyValue eyeOff = new LazyValue(new ServiceProvider(15));
    public static final LazyValue sun = new LazyValue(new ServiceProvider(16));
    public static final LazyValue moon = new LazyValue(new ServiceProvider(18));

    IconCache() {}
}
