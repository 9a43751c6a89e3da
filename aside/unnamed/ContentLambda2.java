/*
 * Composable body of two arguments that draws the surface from ContextKeys using its five captured
 * values, or skips when the composer allows it.
 */
package unnamed;

public final class ContentLambda2 extends LambdaImpl implements Function2 {

   public final boolean enabled;
   public final boolean checked;
   public final SurfaceShape state;
   public final SurfaceOptions options;
   public final SurfaceColors colors;

   public ContentLambda2(boolean enabled, boolean checked, SurfaceShape state, SurfaceOptions options, SurfaceColors colors) {
      super(2);
      this.enabled = enabled;
      this.checked = checked;
      this.state = state;
      this.options = options;
      this.colors = colors;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      Composer composer = (Composer) composerArg;
      // Skips only when the low two bits of the changed argument equal 2 and the composer is
      // skipping. For example, changed 6 gives 2 and may skip, while changed 5 gives 1 and always
      // renders.
      if ((((Number) changed).intValue() & 3) == 2 && composer.isSkipping()) {
         composer.skipToGroupEnd();
      } else {
         ContextKeys.SURFACE.render(this.enabled, this.checked, this.state, null,
            this.options, this.colors, 0.0F, 0.0F, composer, 100663296, 200);
      }

      return UnitValue.INSTANCE;
   }
}
