/*
 * Wraps a single call to source.awaitCompletion as a two-argument suspend lambda. invoke builds a
 * fresh copy through create and starts it. invokeSuspend makes the call once at label 0, and a
 * resume at label 1 only rethrows a failed result before returning Unit.
 */
package unnamed

class AwaitContinuation(
    val source: SuspendTarget,
    completion: CoroutineContinuation?,
    val variant: Int
) : CoroutineLambda(2, completion), BinaryFunction {

    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as CoroutineContinuation?, p1 as LaunchScope?) as AwaitContinuation).invokeSuspend(UnitValue.INSTANCE)

    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation =
        AwaitContinuation(source, completion, variant)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED

        // Every variant value takes the same branch.
        when (variant) {
            else -> {
                if (label != 0) {
                    if (label == 1) {
                        ComposeTextUtils.throwOnFailure(result)
                    } else {
                        Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ComposeTextUtils.throwOnFailure(result)
                    // Set before the call, so that a resume after suspension lands in the label 1
                    // branch.
                    label = 1
                    val outcome = source.awaitCompletion(this)
                    if (outcome == suspended) return suspended
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
