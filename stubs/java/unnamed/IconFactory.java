package unnamed;

/**
 * Stand-in for Compose's Icons.Filled and materialIcon, under the name the shrunk build gave them:
 * a 24 dp icon in the default colour named "Filled." and its name. Its path block is not run, as
 * the placeholder draws no path.
 */
public final class IconFactory {
    public static final IconCache cache = new IconCache();

    private IconFactory() {}

    public static ContentStyle create(String name, Transform pathBlock) {
        return new ContentStyle("Filled." + name, 24, 24, Palette.defaultColor);
    }
}
