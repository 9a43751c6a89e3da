/*
 * Stores text layout inputs and builds mergedStyle once, at construction, by merging the style
 * with defaults for the given direction.
 */
package unnamed;

public final class ParagraphCache {
   public static ParagraphCache cached;
   public final LayoutDirection direction;
   public final TextStyleSpec textStyle;
   public final DensityImpl density;
   public final FontResolver fontFamilyResolver;
   public final TextStyleSpec mergedStyle;
   public float cachedWidth;
   public float cachedHeight;

   public ParagraphCache(LayoutDirection direction, TextStyleSpec textStyle, DensityImpl density, FontResolver fontFamilyResolver) {
      super();
      this.direction = direction;
      this.textStyle = textStyle;
      this.density = density;
      this.fontFamilyResolver = fontFamilyResolver;
      this.mergedStyle = StyleResolver.resolveDefaults(textStyle, direction);
      // Both sizes start as NaN. Test them with Float.isNaN, because NaN == NaN is false.
      this.cachedWidth = Float.NaN;
      this.cachedHeight = Float.NaN;
   }
}
