/*
 * Moves an animatable DpValue toward a target float as a two-argument suspend lambda, in one of
 * two variants set by the constructor used. invoke casts its arguments, gets a fresh copy from
 * create and starts it with Unit. invokeSuspend works in steps keyed on label. At label 0 it
 * compares the current value with the target and either snaps (label 1) or animates (label 2). A
 * later resume at label 1 or 2 only rethrows a failed result. Variant 1 also reads the starting
 * interaction from a MutableValue and writes state into it when the move ends.
 */
package unnamed

class AnimateToValue : CoroutineLambda, BinaryFunction {
    /**
     * Resume point: 0 before the first step, 1 after the snapTo call, 2 after the animateTo call;
     * any other value on resume fails.
     */
    var label: Int = 0
    /**
     * 0 from the MotionSpec constructor and 1 from the MutableValue constructor; create and
     * invokeSuspend both branch on it.
     */
    val variant: Int
    val animatable: AnimatedHolder
    val targetValue: Float
    val animated: Boolean
    /**
     * Holds the MotionSpec in variant 0 and the MutableValue in variant 1, so it is typed Any? and
     * cast back where it is used.
     */
    val spec: Any?
    val state: InteractionEvent

    constructor(
        animatable: AnimatedHolder,
        targetValue: Float,
        animated: Boolean,
        spec: MotionSpec,
        state: InteractionEvent,
        completion: CoroutineContinuation?
    ) : super(2, completion) {
        variant = 0
        this.animatable = animatable
        this.targetValue = targetValue
        this.animated = animated
        this.spec = spec
        this.state = state
    }

    constructor(
        animatable: AnimatedHolder,
        targetValue: Float,
        animated: Boolean,
        state: InteractionEvent,
        holder: MutableValue,
        completion: CoroutineContinuation?
    ) : super(2, completion) {
        variant = 1
        this.animatable = animatable
        this.targetValue = targetValue
        this.animated = animated
        this.state = state
        // The holder shares the spec field, which create and variant 1 of invokeSuspend cast back
        // to MutableValue.
        spec = holder
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is the launch scope, which create ignores; p2 becomes the completion of the new
        // instance.
        val scope = p1 as LaunchScope?
        val completion = p2 as CoroutineContinuation?
        return (create(completion, scope) as AnimateToValue).invokeSuspend(UnitValue.INSTANCE)
    }

    /**
     * Copies every captured field into a new instance, so each invocation gets its own label
     * starting at 0.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        return when (variant) {
            0 -> {
                val motionSpec = spec as MotionSpec
                return AnimateToValue(
                    animatable,
                    targetValue,
                    animated,
                    motionSpec,
                    state,
                    completion
                )
            }
            else -> {
                val holder = spec as MutableValue
                return AnimateToValue(
                    animatable,
                    targetValue,
                    animated,
                    state,
                    holder,
                    completion
                )
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        val animatedFlag = animated
        val anim = animatable
        val target = targetValue
        val st = state
        var from: InteractionEvent? = null

        when (variant) {
            0 -> {
                // A resume at label 1 or 2 means the snap or animate call has already run, so only
                // a failed result needs rethrowing before returning Unit.
                if (label != 0) {
                    if (label != 1 && label != 2) {
                        Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ComposeTextUtils.throwOnFailure(result)
                } else {
                    ComposeTextUtils.throwOnFailure(result)
                    // When the value already equals the target there is nothing to do, and control
                    // falls through to return Unit.
                    if (!DpValue.areEqual((anim.current.value as DpValue).value, target)) {
                        return if (!animatedFlag) {
                            val snapValue = DpValue(target)
                            label = 1
                            // The suspension marker is passed up when snapTo suspends, and this
                            // object is later resumed at label 1.
                            if (anim.snapTo(this, snapValue) == suspended) suspended else UnitValue.INSTANCE
                        } else {
                            // The starting interaction depends on the current value: 0.0 gives a
                            // PressEvent with timestamp 0, 1.0 gives a HoverEvent, and any other
                            // value leaves from as null.
                            val currentValue = (anim.current.value as DpValue).value
                            if (DpValue.areEqual(currentValue, 0.0f)) {
                                from = PressEvent(0L)
                            } else if (DpValue.areEqual(currentValue, 1.0f)) {
                                from = HoverEvent()
                            } else if (DpValue.areEqual(currentValue, 0.0f)) {
                                from = FocusEvent()
                            }
                            label = 2
                            if (InteractionAnimations.animateTo(anim, target, from, st, this) == suspended) suspended else UnitValue.INSTANCE
                        }
                    }
                }
                return UnitValue.INSTANCE
            }
            else -> {
                // Variant 1 takes the starting interaction from the holder instead of deriving it
                // from the current value.
                val holder = spec as MutableValue
                if (label == 0) {
                    ComposeTextUtils.throwOnFailure(result)
                    // A target that is already reached returns here, before the holder is updated.
                    if (DpValue.areEqual((anim.current.value as DpValue).value, target)) {
                        return UnitValue.INSTANCE
                    }
                    if (!animatedFlag) {
                        val snapValue = DpValue(target)
                        label = 1
                        // If snapTo completes without suspending, control falls through to update
                        // the holder right away.
                        if (anim.snapTo(this, snapValue) == suspended) return suspended
                    } else {
                        val value = holder.value as InteractionEvent?
                        label = 2
                        if (InteractionAnimations.animateTo(anim, target, value, st, this) == suspended) return suspended
                    }
                } else {
                    if (label != 1 && label != 2) {
                        Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ComposeTextUtils.throwOnFailure(result)
                }
                // Reached both after a direct completion and after a resume at label 1 or 2, so
                // the holder holds state whenever the move finishes.
                holder.value = st
                return UnitValue.INSTANCE
            }
        }
    }
}
