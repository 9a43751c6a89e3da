/*
 * Animates one of a SwipeState's two animated values toward a fixed target. Variant 0 drives
 * verticalAnim and any other variant drives horizontalAnim. invoke builds a fresh copy through
 * create, carrying over owner, target and variant, and then starts that copy with invokeSuspend.
 * label records whether animateTo has already been called, so a resume with label 1 only rethrows
 * a failed result and finishes with Unit. The animation spec is chosen from owner.expanded at the
 * moment the coroutine first runs.
 */
package unnamed

/**
 * Animates one of the owner's animated values to [targetValue]; [variant] 0 uses the
 * vertical one, any other the horizontal one.
 */
class FloatAnimationRunner(
    owner: SwipeState,
    targetValue: Float,
    completion: Resumable?,
    variant: Int
) : CoroutineLambda(2, completion), BinaryFunction {
    /**
     * 0 before animateTo is called and 1 afterwards; a resume with any other value is rejected as
     * an illegal state.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    val variant: Int = variant

    @JvmField
    val owner: SwipeState = owner

    @JvmField
    val targetValue: Float = targetValue

    /**
     * The arguments are cast to a scope and a completion, and the copy made by create is the one
     * that runs, so this instance's label stays unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val variant = this.variant
        val unit = UnitValue.INSTANCE
        val scope = p1 as Scope?
        val completion = p2 as Resumable?
        when (variant) {
            // Both branches run the same way; the copy's own variant decides which animated value
            // moves.
            0 -> return (create(completion, scope) as FloatAnimationRunner).invokeSuspend(unit)
            else -> return (create(completion, scope) as FloatAnimationRunner).invokeSuspend(unit)
        }
    }

    /**
     * The copy keeps owner and target, and the scope passed as value is not stored. Any non-zero
     * variant becomes 1, so variant 5 is copied as 1 and still selects horizontalAnim.
     */
    override fun create(completion: Resumable?, value: Any?): Resumable {
        val variant = this.variant
        val targetValue = this.targetValue
        val owner = this.owner
        when (variant) {
            0 -> return FloatAnimationRunner(owner, targetValue, completion, 0)
            else -> return FloatAnimationRunner(owner, targetValue, completion, 1)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        val unit = UnitValue.INSTANCE
        val targetValue = this.targetValue
        val suspended = CoroutineMarker.COROUTINE_SUSPENDED
        val owner = this.owner
        when (variant) {
            0 -> {
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // With no vertical animatable, the coroutine ends at once with Unit and label
                    // stays 0.
                    val animatable = owner.verticalAnim ?: return unit
                    val spec: AnimSpec = if (owner.expanded) {
                        androidx.compose.material3.a.b_2
                    } else {
                        androidx.compose.material3.a.c_2
                    }
                    // label is set before the call, so a resume after animateTo suspends lands in
                    // the label 1 branch.
                    label = 1
                    val animation = AnimatedValue.animateTo(animatable, targetValue, spec, null, this, 12)
                    // The suspended marker is passed up; any other return value means the
                    // animation already finished, and Unit is returned.
                    if (animation === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Same steps as variant 0, but using horizontalAnim.
                    val animatable = owner.horizontalAnim ?: return unit
                    val spec: AnimSpec = if (owner.expanded) {
                        androidx.compose.material3.a.b_2
                    } else {
                        androidx.compose.material3.a.c_2
                    }
                    label = 1
                    val animation = AnimatedValue.animateTo(animatable, targetValue, spec, null, this, 12)
                    if (animation === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
