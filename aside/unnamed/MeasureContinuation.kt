/*
 * Animates an AnchorState offset to the position of a target anchor as a four-argument suspend
 * lambda. invoke builds a fresh instance and stores the drag receiver, anchor map and target in
 * its fields before starting it. invokeSuspend looks up the target's position and, unless it is
 * NaN, calls CommonUtils.animate from the current offset. The call uses an OffsetUpdater over the
 * receiver and a FloatBox seeded with the start value.
 */
package unnamed

class MeasureContinuation(
    val scope: AnchorState,
    val density: Float,
    completion: CoroutineContinuation?
) : CoroutineLambda(4, completion), QuaternaryFunction {

    var label: Int = 0
    /**
     * Set by invoke and cleared just before animate is called, like owner.
     */
    var measure: DragReceiver? = null
    var owner: AnchorMap? = null
    var value: Any? = null

    override fun invoke(receiver: Any?, anchors: Any?, target: Any?, completion: Any?): Any? {
        val drag = receiver as DragReceiver?
        val anchorMap = anchors as AnchorMap?
        val continuation = completion as CoroutineContinuation?
        val next = MeasureContinuation(scope, density, continuation)
        next.measure = drag
        next.owner = anchorMap
        next.value = target
        return next.invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val state = scope
        val offset: FloatHolder = state.offset

        if (label != 0) {
            if (label != 1) {
                Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ComposeTextUtils.throwOnFailure(result)
        } else {
            ComposeTextUtils.throwOnFailure(result)
            val receiver = measure
            // owner must have been set by invoke; a null map throws here.
            val targetOffset = owner!!.positionOf(value)
            // A NaN position skips the animation and returns Unit straight away.
            if (!targetOffset.isNaN()) {
                val box = FloatBox()
                // a missing offset starts the animation from zero
                val start = if (offset.read().isNaN()) 0.0f else offset.read()
                box.value = start
                val spec = state.animationSpec
                val updater = OffsetUpdater(1, receiver, box)
                // The resume branch reads neither field, so they are dropped before suspending.
                measure = null
                owner = null
                label = 1
                val outcome = CommonUtils.animate(start, targetOffset, density, spec, updater, this)
                val suspended = SuspensionMarker.COROUTINE_SUSPENDED
                if (outcome == suspended) return suspended
            }
        }
        return UnitValue.INSTANCE
    }
}
