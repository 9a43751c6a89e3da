package unnamed;

/**
 * Stand-in for Compose's ImageVector.Builder, under the name the shrunk build gave it. Of its paths
 * it keeps the fill colour, which the placeholder shows.
 */
public final class VectorBuilder {
    private final String name;
    private final float width;
    private final float height;
    private long fill = Palette.defaultColor;

    /**
     * Unlike Compose, the viewport, tint and auto-mirror arguments are ignored.
     */
    public VectorBuilder(String name, float defaultWidth, float defaultHeight, float viewportWidth, float viewportHeight,
                         long tintColor, int tintBlendMode, boolean autoMirror, int mask) {
        this.name = name;
        this.width = defaultWidth;
        this.height = defaultHeight;
    }

    public static VectorBuilder addPath(VectorBuilder builder, String pathData, int fillType, SolidFill fill, Object stroke,
                                        float strokeAlpha, int strokeCap, int strokeJoin, int mask) {
        // Only the last non-null path fill is kept; path data and strokes are dropped.
        if (fill != null) builder.fill = fill.color;
        return builder;
    }

    public ContentStyle build() {
        return new ContentStyle(name, width, height, fill);
    }
}
