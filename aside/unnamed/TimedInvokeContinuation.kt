/*
 * Makes one call to target.dispatch as a two-argument suspend lambda. It passes the invoker and a
 * TimeoutRequest built from the template change's timestamp. invoke creates a fresh copy through
 * create and starts it. At label 0 the request is built and dispatched, and a resume at label 1
 * only rethrows a failed result. out starts as Unit and becomes the suspension marker when
 * dispatch suspends.
 */
package unnamed

class TimedInvokeContinuation(
    val target: TimedTarget,
    val invoker: SuspendTarget,
    val template: PointerChange,
    completion: CoroutineContinuation?,
    val variant: Int,
) : CoroutineLambda(2, completion), BinaryFunction {
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as CoroutineContinuation?, p1 as LaunchScope?) as TimedInvokeContinuation).invokeSuspend(UnitValue.INSTANCE)

    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation =
        TimedInvokeContinuation(target, invoker, template, completion, variant)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        var out: Any? = UnitValue.INSTANCE
        // Every variant value takes the same branch.
        when (variant) {
            else -> {
                if (label != 0) {
                    if (label == 1) {
                        ComposeTextUtils.throwOnFailure(result)
                    } else {
                        Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                        out = null
                    }
                } else {
                    ComposeTextUtils.throwOnFailure(result)
                    // The timestamp is read when the coroutine starts, from the change given at
                    // construction.
                    val timestamp = template.timestamp
                    val request = TimeoutRequest(timestamp)
                    // Set before dispatch, so that a resume after suspension reaches the label 1
                    // branch.
                    label = 1
                    if (target.dispatch(invoker, request, this) == suspended) {
                        out = suspended
                    }
                }
            }
        }
        return out
    }
}
