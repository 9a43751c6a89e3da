/*
 * Runs a fling on a ScrollNode's scrollLogic as a two-argument suspend lambda with a fixed x and y
 * velocity. invoke builds a fresh copy through create and starts it. At label 0 it packs both
 * velocities into one Long and passes that, with the logic, to
 * androidx.compose.foundation.gestures.a.b. A resume at label 1 only rethrows a failed result.
 */
package unnamed

class FlingScroll(
    val state: ScrollNode,
    val velocityX: Float,
    val velocityY: Float,
    completion: CoroutineContinuation?
) : CoroutineLambda(2, completion), BinaryFunction {

    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as CoroutineContinuation?, p1 as LaunchScope?) as FlingScroll).invokeSuspend(UnitValue.INSTANCE)

    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation =
        FlingScroll(state, velocityX, velocityY, completion)

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            if (label == 1) {
                ComposeTextUtils.throwOnFailure(result)
            } else {
                Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        } else {
            ComposeTextUtils.throwOnFailure(result)
            // Below, velocityY is masked to 32 bits after widening, so that a negative y cannot
            // spread its sign bit over the x half.
            val logic = state.scrollLogic
            // both velocity components packed into one long: x in the high bits, y in the low bits
            val packedVelocity = (java.lang.Float.floatToRawIntBits(velocityX).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(velocityY).toLong() and 0xFFFFFFFFL)
            // Set before the call, so that a resume after suspension takes the label 1 branch.
            label = 1
            val outcome = androidx.compose.foundation.gestures.a.b(logic, packedVelocity, this)
            val suspended = SuspensionMarker.COROUTINE_SUSPENDED
            // A non-suspended outcome completes at once with Unit.
            if (outcome == suspended) return suspended
        }
        return UnitValue.INSTANCE
    }
}
