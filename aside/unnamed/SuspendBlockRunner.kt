/*
 * Runs a suspend lambda that wraps the scope it is started in. invoke copies the lambda through
 * create, which stores that scope in the copy. invokeSuspend then builds a StateScope from context
 * and the scope's coroutine context and hands it to block. label moves to 1 before block is
 * called, so a resume only rethrows a failed result and returns Unit. Variant 0 and every other
 * variant follow the same steps.
 */
package unnamed

/**
 * Suspend lambda that runs [block] with a [StateScope] built from [context] and the
 * coroutine context of the scope it was created for.
 */
class SuspendBlockRunner(
    block: BinaryFunction,
    context: SharedState,
    completion: Resumable?,
    variant: Int
) : CoroutineLambda(2, completion), BinaryFunction {
    @JvmField
    var label: Int = 0

    /**
     * Set by create to the value it receives; the first run casts it to Scope, so it must be one.
     */
    @JvmField
    var scope: Any? = null

    @JvmField
    val variant: Int = variant

    @JvmField
    val block: BinaryFunction = block

    @JvmField
    val context: SharedState = context

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val variant = this.variant
        val unit = UnitValue.INSTANCE
        val scope = p1 as Scope?
        val completion = p2 as Resumable?
        when (variant) {
            0 -> return (create(completion, scope) as SuspendBlockRunner).invokeSuspend(unit)
            else -> return (create(completion, scope) as SuspendBlockRunner).invokeSuspend(unit)
        }
    }

    /**
     * Copies keep block and context and store the passed value as their scope; any non-zero
     * variant becomes 1.
     */
    override fun create(completion: Resumable?, value: Any?): Resumable {
        when (variant) {
            0 -> {
                val context = this.context
                val runner = SuspendBlockRunner(block, context, completion, 0)
                runner.scope = value
                return runner
            }
            else -> {
                val context = this.context
                val runner = SuspendBlockRunner(block, context, completion, 1)
                runner.scope = value
                return runner
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        var outcome: Any? = UnitValue.INSTANCE
        val context = this.context
        val block = this.block
        val suspended = CoroutineMarker.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val i = label
                if (i != 0) {
                    if (i == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val currentScope = scope as Scope
                    // The StateScope pairs the shared context with the coroutine context of the
                    // scope stored by create.
                    val stateScope = StateScope(context, currentScope.coroutineContext())
                    label = 1
                    // Only the suspended marker is passed up; any other value returned by block is
                    // dropped, and Unit is returned instead.
                    if (block.invoke(stateScope, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val i = label
                if (i != 0) {
                    if (i == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Same steps as variant 0.
                    val currentScope = scope as Scope
                    val stateScope = StateScope(context, currentScope.coroutineContext())
                    label = 1
                    if (block.invoke(stateScope, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
