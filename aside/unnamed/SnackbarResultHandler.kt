// SnackbarResultHandler.kt: its library kinds (0 collectLatest, 1, 3 dropWhile, 4 the undispatched context switch) with the context constructor, which no job reaches; kind 2 (the profile snackbars) is built
    // Forwards every value to the downstream sink inside the given context
    constructor(downstream: FlowSink<Any?>, context: ExecContext) {
        // Kind 4 goes to the else branch of emit, which runs the TaskLambda undispatched in the
        // captured context with its thread elements.
        kind = 4
        // first keeps the context to switch into, second the context's thread elements, looked up
        // once here, and third wraps downstream in a TaskLambda.
        first = context
        second = SharedUtils.threadElementsOf(context)
        third = TaskLambda(downstream, null, 23)
    }

            0 -> {
                // Cancel the previous task and wait for it before starting the next one
                val previous = (first as ValueRef).current as TaskHandle?
                if (previous != null) {
                    // The old task is cancelled and joined before the ref is overwritten, so the
                    // previous and next tasks never run at the same time.
                    previous.cancel(ChildCancellation())
                    previous.join()
                }
                // The new task receives the value, the scope and the block from third. Its handle
                // is stored so the next emit can cancel it.
                val scope = second as TaskScope
                (first as ValueRef).current = CoroutineBuilders.launch(
                    scope,
                    null,
                    ScopedTask(third as (Any?, Any?) -> Any?, value, scope, null, 1),
                    1
                )
            }

            /**
             * Kind 1 writes a Boolean into first. When the emitted value is true, that Boolean
             * comes from the lambda held by third, applied to the source's current and pending
             * values.
             */
            1 -> {
                val enabled = value as Boolean
                // A value that is not a Boolean fails the cast above before any state is read.
                val source = second as PairedState
                (first as MutableValueHolder).value =
                    if (enabled) {
                        ((third as ObservedState).value as (Any?, Any?) -> Any?)(
                            source.current(),
                            source.pending.value
                        ) as Boolean
                    } else {
                        // When disabled, neither the state nor the comparison lambda is read.
                        false
                    }
            }


            3 -> {
                // Skips values until the predicate first fails, then passes everything on
                val matched = first as FlagRef
                val downstream = second as FlowSink<Any?>
                // Once set, the flag stays set and the predicate is never called again. The value
                // that first fails the predicate is itself passed on.
                if (matched.flag) {
                    downstream.emit(value)
                } else if (!(third as SuspendPredicate).test(value)) {
                    matched.flag = true
                    downstream.emit(value)
                }
            }

            else -> ContextSwitch.runUndispatched(first as ExecContext, value, second, third as TaskLambda)
