package unnamed;

/**
 * Stand-in for Compose's ColorScheme, under the name the shrunk build gave it, with the colours the
 * screens read (Compose colour values: ARGB in the high 32 bits).
 */
public final class ColorScheme {
    public static final ColorScheme LIGHT = new ColorScheme(0xFF1C1B1F, 0xFF6750A4, 0xFF49454F, 0xFFE8DEF8, 0xFF1D192B, 0xFFE7E0EC, 0xFFFFFBFE);
    public static final ColorScheme DARK = new ColorScheme(0xFFE6E1E5, 0xFFD0BCFF, 0xFFCAC4D0, 0xFF4A4458, 0xFFE8DEF8, 0xFF49454F, 0xFF1C1B1F);

    public final long contentColor;
    public final long accentColor;
    public final long mutedColor;
    public final long loadingBackground;
    public final long loadingContent;
    public final long defaultBackground;
    public final long background;

    private ColorScheme(int content, int accent, int muted, int loadingBackground, int loadingContent, int defaultBackground, int background) {
        this.contentColor = Palette.of(content);
        this.accentColor = Palette.of(accent);
        this.mutedColor = Palette.of(muted);
        this.loadingBackground = Palette.of(loadingBackground);
        this.loadingContent = Palette.of(loadingContent);
        this.defaultBackground = Palette.of(defaultBackground);
        this.background = Palette.of(background);
    }
}
