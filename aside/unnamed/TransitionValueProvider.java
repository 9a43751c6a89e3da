/*
 * Animation helper that returns specs and target values for fade and scale, depending on kind.
 * Enter values come from transitionSet's data and exit values from fadeState's data. Kinds 0 and 2
 * pick an animation spec from the current transition. Kind 1 and the default kind map a
 * TransitionState to a target alpha or scale, which is 1 when nothing applies.
 */
package unnamed;

public final class TransitionValueProvider extends LambdaImpl implements Transform {
    public final int kind;
    public final TransitionHolder transitionSet;
    public final FadeHolder fadeState;

    public TransitionValueProvider(TransitionHolder transitionHolder, FadeHolder fadeHolder, int i) {
        super(1);
        this.kind = i;
        this.transitionSet = transitionHolder;
        this.fadeState = fadeHolder;

    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Entering (PreEnter to Visible) uses the enter fade spec, and exiting (Visible to
                // PostExit) uses the exit one. Any other transition falls back to
                // MotionSpecs.floatSpec.
                TransitionContext context = (TransitionContext)obj;
                AnimatedValue spec;

                if (context.isTransitioning(TransitionState.PreEnter, TransitionState.Visible)) {
                    StyleHolder enterTransition = this.transitionSet.data.fadeSpec;
                    spec = enterTransition != null ? enterTransition.animationSpec : null;
                    // Falls back when the holder is missing or has no spec of its own.
                    if (spec == null) {
                        spec = MotionSpecs.floatSpec;
                    }
                }
                else if (context.isTransitioning(TransitionState.Visible, TransitionState.PostExit)) {
                    StyleHolder exitTransition = this.fadeState.data.fadeSpec;
                    spec = exitTransition != null ? exitTransition.animationSpec : null;
                    if (spec == null) {
                        spec = MotionSpecs.floatSpec;
                    }
                }
                else {
                    spec = MotionSpecs.floatSpec;
                }
                return spec;
            case 1: {
                TransitionState transitionState = (TransitionState)obj;
                Float alpha = null;
                float temp = 1f;

                switch (transitionState.ordinal()) {
                    // Ordinal 0 gives alpha 0 only when an enter fade is set, so without one the
                    // content appears fully opaque.
                    case 0:
                        StyleHolder enterTransition = this.transitionSet.data.fadeSpec;
                        if (enterTransition != null) {
                            temp = 0f;
                        }
                        alpha = temp;
                        break;
                    case 1:
                        // Ordinal 1 always gives full opacity.
                        alpha = temp;
                        break;
                    case 2:
                        // Ordinal 2 works like ordinal 0, but checks the exit fade.
                        StyleHolder exitTransition = this.fadeState.data.fadeSpec;
                        if(exitTransition != null) temp = 0f;
                        alpha = temp;
                        break;
                    default:
                        // Any other ordinal reaches Assertions.noWhenBranchMatched, and alpha
                        // stays null.
                        Assertions.noWhenBranchMatched();
                }
                return alpha;
            }
            case 2:
                TransitionContext context2 = (TransitionContext)obj;
                AnimatedValue spec2;

                if (context2.isTransitioning(TransitionState.PreEnter, TransitionState.Visible)) {
                    ScaleSpec enterTransition = this.transitionSet.data.scaleSpec;
                    // Unlike kind 0, a present scale holder's spec is returned as it is, and
                    // floatSpec is used only when the holder is null.
                    spec2 = enterTransition != null ? enterTransition.animationSpec : MotionSpecs.floatSpec;
                }
                else if (context2.isTransitioning(TransitionState.Visible, TransitionState.PostExit)) {
                    ScaleSpec exitTransition = this.fadeState.data.scaleSpec;
                    spec2 = exitTransition != null ? exitTransition.animationSpec : MotionSpecs.floatSpec;
                }
                else {
                    spec2 = MotionSpecs.floatSpec;
                }
                return spec2;
            default: {
                TransitionState transitionState2 = (TransitionState)obj;
                Float alpha2 = null;
                float temp2 = 1f;

                switch (transitionState2.ordinal()) {
                    case 0:
                        ScaleSpec enterTransition = this.transitionSet.data.scaleSpec;
                        if (enterTransition != null) {
                            // Example: an enter scale of 0.8 gives 0.8 for ordinal 0, while
                            // ordinal 1 always gives 1.0.
                            temp2 = enterTransition.scale;
                        }

                        alpha2 = temp2;
                        break;
                    case 1:
                        alpha2 = temp2;
                        break;
                    case 2:
                        ScaleSpec exitTransition = this.fadeState.data.scaleSpec;
                        if(exitTransition != null) {
                            // The exit scale applies only to ordinal 2, and other ordinals fall to
                            // the assertion.
                            temp2 = exitTransition.scale;
                        }

                        alpha2 = temp2;
                        break;
                    default:
                        Assertions.noWhenBranchMatched();
                }
                return alpha2;
            }

        }
    }
}
