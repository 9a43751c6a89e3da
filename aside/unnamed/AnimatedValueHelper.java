/*
 * Builds an animated state for a target value inside a content scope, and holds a shared default
 * spring spec. rememberAnimatedValue keeps its objects in the scope's remembered slots. It feeds
 * the target into a channel through a side effect, then launches an AnimateLoop that reads that
 * channel together with the holder, spec state and callback state. The caller gets the state
 * stored in the result slot or, while that slot holds null, the holder's own state.
 */
package unnamed;

import java.util.Map;

public abstract class AnimatedValueHelper {
    /**
     * Shared spring spec, built once from SpecBuilders.spring with a zero first argument and no
     * threshold object.
     */
    public static final SpringAnimSpec defaultValue = SpecBuilders.spring(0.0f, null, 7);

    static {
        Map thresholds = VisibilityThresholds.THRESHOLDS;
        Float.floatToRawIntBits(0.5f);
        Float.floatToRawIntBits(0.5f);
        Float.floatToRawIntBits(0.5f);
        Float.floatToRawIntBits(0.5f);
    }

    public static final StateValue rememberAnimatedValue(Object obj, ValueConverter converter, AnimSpec animationSpec, Float f, String str, ContentScope contentScope, int i, int i2) {
        // Bit 8 of i2 marks f as not supplied, so f is cleared to null even if a value was passed.
        if ((i2 & 8) != 0) {
            f = null;
        }
        // Remembered slots are read in one fixed sequence, and a read that returns EMPTY stores a
        // new object; adding, removing or reordering reads would change which object each later
        // cast receives.
        Object remembered = contentScope.rememberedValue();
        KeyboardShortcutMapper empty = Composers.EMPTY;
        if (remembered == empty) {
            remembered = ComposeUtils.createMutableState(null);
            contentScope.updateRememberedValue(remembered);
        }
        MutableStateValue resultState = (MutableStateValue) remembered;
        Object remembered2 = contentScope.rememberedValue();
        if (remembered2 == empty) {
            remembered2 = new AnimationHolder(obj, converter, f);
            contentScope.updateRememberedValue(remembered2);
        }
        AnimationHolder holder = (AnimationHolder) remembered2;
        MutableStateValue callbackState = ComposeUtils.rememberMutableState(null, contentScope);
        // A supplied threshold overrides the spring's own: a spec with threshold 0.01 and f of 0.5
        // becomes a new spring with the same damping and stiffness and threshold 0.5. Specs of
        // other types leave f unused.
        if (f != null && (animationSpec instanceof SpringAnimSpec) && !GeneralUtils.areEqual(((SpringAnimSpec) animationSpec).threshold, f)) {
            SpringAnimSpec springSpec = (SpringAnimSpec) animationSpec;
            animationSpec = new SpringAnimSpec(springSpec.dampingRatio, springSpec.stiffness, f);
        }
        MutableStateValue specState = ComposeUtils.rememberMutableState(animationSpec, contentScope);
        Object remembered3 = contentScope.rememberedValue();
        if (remembered3 == empty) {
            remembered3 = GeneralUtils.createChannel(-1, 6, null);
            contentScope.updateRememberedValue(remembered3);
        }
        EventChannel channel = (EventChannel) remembered3;
        boolean h = contentScope.changedInstance(channel) | contentScope.changedInstance(obj);
        Object remembered4 = contentScope.rememberedValue();
        // The action is rebuilt whenever the channel or the target object instance changes, so
        // each new target gets its own action for the side effect.
        if (h || remembered4 == empty) {
            remembered4 = new SendAction(1, channel, obj);
            contentScope.updateRememberedValue(remembered4);
        }
        MathUtil.sideEffect((AwaitAction) remembered4, contentScope);
        boolean changed = contentScope.changedInstance(channel) | contentScope.changedInstance(holder) | contentScope.changed(specState) | contentScope.changed(callbackState);
        Object remembered5 = contentScope.rememberedValue();
        // The loop object is recreated when any of its four inputs changes, but the launched
        // effect itself is keyed only on the channel.
        if (changed || remembered5 == empty) {
            remembered5 = new AnimateLoop(channel, holder, specState, callbackState, null, 0);
            contentScope.updateRememberedValue(remembered5);
        }
        MathUtil.launchedEffect(contentScope, (BinaryFunction) remembered5, channel);
        StateValue value = (StateValue) resultState.getValue();
        return value == null ? holder.state : value;
    }
}
