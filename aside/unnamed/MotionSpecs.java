/*
 * Holds shared animation specs, built once in the static block, and factories that wrap a spec in
 * transition holders. The two factories that take an int ignore the given spec when bit 0 is set,
 * and build a spring spec the same way floatSpec is built instead.
 */
package unnamed;

import java.util.Map;

public abstract class MotionSpecs {
    public static final ValueConverter offsetSpec;
    public static final SpringSpecValue floatSpec;
    public static final SpringSpecValue colorSpec;
    public static final SpringSpecValue sizeSpec;

    static {
        ConverterLambdas forward = ConverterLambdas.FORWARD;
        ConverterLambdas backward = ConverterLambdas.BACKWARD;
        offsetSpec = new ValueConverter(forward, backward);
        floatSpec = MapFactory.springSpec(400.0f, null, 5);
        Map thresholds = VisibilityThresholds.values;
        // colorSpec and sizeSpec share the packed value 4294967297L, which has 1 in each 32-bit
        // half.
        colorSpec = MapFactory.springSpec(400.0f, new PackedOffset(4294967297L), 1);
        sizeSpec = MapFactory.springSpec(400.0f, new PackedSize(4294967297L), 1);
    }

    public static TransitionHolder createSpringSpec(FiniteSpec spec, int i) {
        // Example: i = 1 picks the spring spec; i = 0 keeps the given spec.
        AnimationSpecBase animationSpec = (i & 1) != 0 ? MapFactory.springSpec(400.0f, null, 5) : spec;
        return new TransitionHolder(new TransitionData(new StyleHolder(animationSpec), null, null, null, null, 62));
    }

    public static FadeHolder createTweenSpec(FiniteSpec spec, int i) {
        AnimationSpecBase animationSpec = (i & 1) != 0 ? MapFactory.springSpec(400.0f, null, 5) : spec;
        return new FadeHolder(new TransitionData(new StyleHolder(animationSpec), null, null, null, null, 62));
    }

    public static TransitionHolder createScaledSpec(FiniteSpec spec, float f) {
        long j = TransformOrigin.Center;
        // The given spec, f and the centre origin are wrapped together in a ScaleSpec.
        return new TransitionHolder(new TransitionData(null, null, null, new ScaleSpec(f, j, spec), null, 55));
    }
}
