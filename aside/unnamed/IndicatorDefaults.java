/*
 * Draws an animated circular indicator. drawIndicator fills in default stroke settings, converts
 * the size through the current density, runs four repeating animations from one shared state, and
 * remembers an IndicatorTransform that DrawOverlay renders inside a box of fixed size. The
 * remembered transform is rebuilt only when one of its inputs changes or the slot is still empty,
 * so recompositions with unchanged inputs reuse it. drawRing draws a single arc inset by half the
 * stroke width, so the whole stroke stays inside the drawing bounds.
 */
package unnamed;

public abstract class IndicatorDefaults {
    public static final float defaultSize = 40.0f;
    public static final ColorStop defaultBrush;

    static {
        androidx.compose.foundation.layout.b.j(
                ModifierUtils.combine(androidx.compose.ui.layout.a.b(Alignments.DEFAULT), true, Placement.DEFAULT),
                0.0f, 10.0f, 1);
        new ColorStop(0.2f, 0.0f, 0.8f);
        new ColorStop(0.4f, 0.0f, 1.0f);
        new ColorStop(0.0f, 0.0f, 0.65f);
        new ColorStop(0.1f, 0.0f, 0.45f);
        defaultBrush = new ColorStop(0.4f, 0.0f, 0.2f);
    }

    /**
     * Works as a restart group: when the change flags allow it and the composer is skipping, the
     * body is skipped. Otherwise the body runs, and the scope returned at the end stores the same
     * arguments for a later restart.
     */
    public static final void drawIndicator(CallbackHolder drawCallback, long color, float size,
                                           long strokeColor, int pathEffectIndex,
                                           ContentScope composer, int changed) {
        int flags = 0;
        composer.startRestartGroup(-115871647);
        if (composer.changed(color)) {
            flags = 32;
        } else {
            flags = 16;
        }
        flags |= changed | 25600;
        if ((flags & 9363) == 9362 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            // Defaults apply when the lowest bit of changed is clear or the composer reports
            // invalid defaults: strokeColor becomes ColorConstants.DEFAULT_COLOR and
            // pathEffectIndex becomes 1, whatever the caller passed.
            if ((changed & 1) == 0 || composer.defaultsInvalid()) {
                strokeColor = ColorConstants.DEFAULT_COLOR;
                flags &= -7169;
                pathEffectIndex = 1;
            } else {
                composer.skipToGroupEnd();
                flags &= -7169;
            }
            composer.endDefaults();

            ScreenDensity density = (ScreenDensity) composer.consume(CompositionLocals.LOCAL);
            // The pixel value becomes the stroke width, so the ring's thickness follows screen
            // density.
            float px = density.toPx(size);
            StrokeStyle outerStroke = new StrokeStyle(px, 0.0f, pathEffectIndex, 0, 26);
            // All four animations below take this one state, so they stay in step with each other.
            ChartState chartState = ConnectionPolicy.rememberChartState(null, composer, 1);
            ChartState baseState = chartState;

            Integer zero = 0;
            Integer outer = 5;
            ValueConverter font = ConnectionPolicy.INT_CONVERTER;
            EasingCurve colors = Colors.DEFAULT_EASING;

            LabelSpec outerRingLabel1;
            {
                // Repeating integer animation from 0 to 5 on timed(6660, ...), which is five times
                // the 1332 length of the float animations below.
                outerRingLabel1 = ConnectionPolicy.animateValue(baseState, zero, outer, font,
                        MapFactory.repeated(MapFactory.timed(6660, 0, colors, 2), null, 6), null, composer, 33208, 16);
            }
            LabelSpec outerRingLabel2;
            {
                outerRingLabel2 = ConnectionPolicy.animateFloat(baseState, 0.0f, 286.0f,
                        MapFactory.repeated(MapFactory.timed(1332, 0, colors, 2), null, 6), null, composer, 4536, 8);
            }
            LabelSpec outerRingLabel3;
            {
                SpecBuilder builder = new SpecBuilder(2);
                builder.length = 1332;
                // The first keyframe holds 0 at time 0 and carries defaultBrush; the next reaches
                // 290 at 666, half of the 1332 length, so this value sweeps during the first half
                // of each cycle.
                builder.addFrame(0.0f, 0).color = defaultBrush;
                builder.addFrame(290.0f, 666);
                outerRingLabel3 = ConnectionPolicy.animateFloat(baseState, 0.0f, 290.0f,
                        MapFactory.repeated(new FrameSpec(builder), null, 6), null, composer, 4536, 8);
            }
            LabelSpec outerRingLabel4;
            {
                SpecBuilder builder = new SpecBuilder(2);
                builder.length = 1332;
                // Mirrors the block above: it starts at 0 only at 666 and reaches 290 at the end
                // of the cycle, so it runs half a cycle behind outerRingLabel3.
                builder.addFrame(0.0f, 666).color = defaultBrush;
                builder.addFrame(290.0f, builder.length);
                outerRingLabel4 = ConnectionPolicy.animateFloat(baseState, 0.0f, 290.0f,
                        MapFactory.repeated(new FrameSpec(builder), null, 6), null, composer, 4536, 8);
            }

            CallbackHolder modifier = ModifierUtils.combine(drawCallback, true, new ClickHandler(27));
            // The box is always defaultSize (40); the size argument only sets the stroke width and
            // is passed to the transform.
            CallbackHolder sizeModifier = androidx.compose.foundation.layout.c.g(modifier, defaultSize);

            // Every input of IndicatorTransform is checked, so a change in any one of them forces
            // a new transform instead of the remembered one.
            boolean changedFlag = composer.changed(strokeColor);
            changedFlag |= composer.changed(outerStroke);
            changedFlag |= composer.changedInstance(outerRingLabel1);
            changedFlag |= composer.changedInstance(outerRingLabel3);
            changedFlag |= composer.changedInstance(outerRingLabel4);
            boolean somethingChanged = composer.changedInstance(outerRingLabel2) | changedFlag;
            somethingChanged |= (flags & 0x70 ^ 0x30) > 32 && composer.changed(color) || (flags & 0x30) == 32;

            Object subcomposer = composer.rememberedValue();
            if (somethingChanged || subcomposer == SlotMarkers.EMPTY) {
                IndicatorTransform transform = new IndicatorTransform(
                        strokeColor, outerStroke,
                        outerRingLabel1, outerRingLabel3, outerRingLabel4, outerRingLabel2,
                        size, color);
                composer.updateRememberedValue(transform);
                subcomposer = transform;
            }

            OverlayDrawing.DrawOverlay(sizeModifier, (Transform) subcomposer, composer, 0);
        }
        // endRestartGroup may return null, and then there is no scope to hold the restart
        // arguments.
        ScopeEntry scope = composer.endRestartGroup();
        if (scope != null) {
            scope.restartAction = new RestartAction(drawCallback, color, size, strokeColor, pathEffectIndex, changed);
        }
    }

    public static final void drawRing(PaintScope drawScope, float sweepAngle, float startAngle, long color, StrokeStyle stroke) {
        float halfWidth = stroke.width / 2.0f;
        // Example: a 40 by 40 area with a stroke of width 4 gives halfWidth 2, an offset of (2, 2)
        // and a 36 by 36 arc box, so the stroke's outer edge touches the bounds. The smaller side
        // is used, so a non-square area still gets a circle.
        float diameter = SizeUtils.minDimension(drawScope.size()) - 2.0f * halfWidth;
        drawScope.drawArc(color, sweepAngle, startAngle,
                Offsets.of(halfWidth, halfWidth),
                Sizes.of(diameter, diameter),
                stroke);
    }
}
