package unnamed;

/** Stand-in for Compose's Typography, under the name the shrunk build gave it, with the styles the screens read. */
public final class TextTheme {
    public final TextAppearance titleStyle = new TextAppearance(Palette.UNSPECIFIED, 22, WeightOption.regular);
    public final TextAppearance bodyStyle = new TextAppearance(Palette.UNSPECIFIED, 14, WeightOption.regular);
}
