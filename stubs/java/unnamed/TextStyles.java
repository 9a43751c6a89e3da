package unnamed;

/** Stand-in for Compose's LocalTypography, under the name the shrunk build gave it. */
public final class TextStyles {
    public static final LocalKey local = new LocalKey(context -> new TextTheme());

    private TextStyles() {}
}
