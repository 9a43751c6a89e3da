/*
 * Holds three suspend lambdas, chosen by variant, each run in steps keyed on label. Variant 0 runs
 * a block on a pointer scope again and again while the JobScope stays active. After each run, or
 * after a CancellationException, it waits for a release on the Final pass. Variant 1 waits for a
 * first down, calls begin on the PressTracker, reads Main-pass events until that pointer is no
 * longer pressed, then calls end. Variant 2 pulls items from a ValueSource and yields them. create
 * copies body into a fresh instance and stores invoke's first argument in pending or receiver.
 */
package unnamed

import java.util.concurrent.CancellationException

class RetryUntilDone : RestrictedCoroutineLambda, BinaryFunction {
    /**
     * Resume point, with a meaning per variant. In variant 0 it is 1 after the block, 2 after the
     * release wait that follows success, and 3 after the wait that follows a cancellation. In
     * variant 1 it is 1 after awaitFirstDown and 2 after awaitEvent. In variant 2 it is 1 after a
     * yield.
     */
    var label: Int = 0
    /**
     * Carries the pointer scope across suspensions in variants 0 and 1, and the last yielded item
     * in variant 2.
     */
    var pending: Any? = null
    val variant: Int
    /**
     * The JobScope in variant 0, the current PointerChange in variant 1, and the YieldScope in
     * variant 2.
     */
    var receiver: Any? = null
    val body: Any?

    constructor(scope: JobScope, block: BinaryFunction, completion: CoroutineContinuation?) : super(completion) {
        variant = 0
        receiver = scope
        body = block
    }

    /**
     * Used for variants 1 and 2, where body is the PressTracker or ValueSource and receiver starts
     * out null.
     */
    constructor(body: Any?, completion: CoroutineContinuation?, variant: Int) : super(completion) {
        this.variant = variant
        this.body = body
    }

    /**
     * The branches differ only in how p1 is cast; each creates a fresh instance and starts it with
     * Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            0 -> {
                val scope = p1 as PointerAwaitScope?
                (create(p2 as CoroutineContinuation?, scope) as RetryUntilDone).invokeSuspend(UnitValue.INSTANCE)
            }
            1 -> {
                val scope = p1 as PointerAwaitScope?
                (create(p2 as CoroutineContinuation?, scope) as RetryUntilDone).invokeSuspend(UnitValue.INSTANCE)
            }
            else -> {
                val scope = p1 as YieldScope?
                (create(p2 as CoroutineContinuation?, scope) as RetryUntilDone).invokeSuspend(UnitValue.INSTANCE)
            }
        }
    }

    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        // Variants 0 and 1 put the new pointer scope in pending, while variant 2 puts the
        // YieldScope in receiver, where invokeSuspend reads them at label 0.
        return when (variant) {
            0 -> {
                val retry = RetryUntilDone(receiver as JobScope, body as BinaryFunction, completion)
                retry.pending = value
                retry
            }
            1 -> {
                val retry = RetryUntilDone(body as PressTracker?, completion, 1)
                retry.pending = value
                retry
            }
            else -> {
                val retry = RetryUntilDone(body as ValueSource?, completion, 2)
                retry.receiver = value
                retry
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val scope = receiver as JobScope?
                val state = label
                var current: PointerAwaitScope? = null
                var next: PointerAwaitScope? = null
                var failure: CancellationException? = null
                // Local jump target. 0 copies current into next, 1 handles a caught
                // CancellationException, 2 checks activity and runs the block, and 3 waits for a
                // release after a successful run.
                var step: Int

                // Resumes map onto steps. Label 3 goes back to running the block, and so does
                // label 2 unless its wait failed with a cancellation. Label 1 moves to the release
                // wait, or to the failure step on a cancellation.
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            if (state != 3) {
                                Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            // At label 3 the failed-result check is not guarded, so any failure, a
                            // cancellation included, leaves invokeSuspend.
                            current = pending as PointerAwaitScope?
                            ComposeTextUtils.throwOnFailure(result)
                            step = 0
                        } else {
                            current = pending as PointerAwaitScope?
                            step = try {
                                ComposeTextUtils.throwOnFailure(result)
                                0
                            } catch (e: CancellationException) {
                                failure = e
                                1
                            }
                        }
                    } else {
                        current = pending as PointerAwaitScope?
                        step = try {
                            ComposeTextUtils.throwOnFailure(result)
                            3
                        } catch (e: CancellationException) {
                            failure = e
                            1
                        }
                    }
                } else {
                    ComposeTextUtils.throwOnFailure(result)
                    next = pending as PointerAwaitScope?
                    step = 2
                }

                loop@ while (true) {
                    when (step) {
                        0 -> {
                            next = current
                            step = 2
                            continue@loop
                        }
                        1 -> {
                            // continues below: rethrow or wait again
                        }
                        2 -> {
                            // Once the JobScope is inactive, the loop ends with Unit instead of
                            // running the block again.
                            if (ScopeChecks.isActive(scope)) {
                                val outcome = try {
                                    val block = body as BinaryFunction
                                    // pending and label are stored before the call, so a suspended
                                    // block resumes at label 1 with the same scope.
                                    pending = next
                                    label = 1
                                    block.invoke(next, this)
                                } catch (e: CancellationException) {
                                    // A cancellation thrown by the block is kept and handled at
                                    // step 1 instead of ending the loop at once.
                                    current = next
                                    failure = e
                                    step = 1
                                    continue@loop
                                }
                                if (outcome == suspended) return suspended
                                current = next
                                step = 3
                                continue@loop
                            }
                            return UnitValue.INSTANCE
                        }
                        else -> {
                            try {
                                pending = current
                                label = 2
                                if (PointerWaits.awaitRelease(current, EventPass.Final, this) == suspended) return suspended
                                step = 0
                                continue@loop
                            } catch (e: CancellationException) {
                                failure = e
                                step = 1
                                continue@loop
                            }
                        }
                    }
                    // Step 1 rethrows the stored cancellation when the job is no longer active.
                    // Otherwise it repeats the release wait under label 3 and then runs the block
                    // again. For example, a run that returns normally goes through steps 2, 3, 0
                    // and back to 2, once per completed wait.
                    if (!ScopeChecks.isActive(scope)) throw failure!!
                    pending = current
                    label = 3
                    if (PointerWaits.awaitRelease(current, EventPass.Final, this) == suspended) return suspended
                    step = 0
                }
            }
            1 -> {
                val tracker = body as PressTracker?
                val state = label
                val change: PointerChange?
                val scope: PointerAwaitScope?
                var step: Int
                var outcome: Any? = result

                // Label 2 resumes with a pointer event in outcome, so it goes straight to the
                // pressed check, using the change saved in receiver.
                if (state == 2) {
                    change = receiver as PointerChange?
                    scope = pending as PointerAwaitScope?
                    ComposeTextUtils.throwOnFailure(outcome)
                    step = 1
                } else {
                    // Label 1 resumes with the result of awaitFirstDown, which is then handled as
                    // if the call had returned directly.
                    if (state == 1) {
                        scope = pending as PointerAwaitScope?
                        ComposeTextUtils.throwOnFailure(outcome)
                    } else if (state == 0) {
                        ComposeTextUtils.throwOnFailure(outcome)
                        scope = pending as PointerAwaitScope?
                        pending = scope
                        label = 1
                        outcome = DownGestures.awaitFirstDown(scope, this, 2)
                        if (outcome == suspended) {
                            return suspended
                        }
                    } else {
                        Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    change = outcome as PointerChange?
                    val timestamp = change!!.timestamp
                    // begin runs once per invocation, right after the first down is received.
                    tracker!!.begin()
                    step = 0
                }

                loop@ while (true) {
                    // A change matches only by id against the change from the first down. An event
                    // with no pressed change of that id, for example one carrying only other
                    // pointers, ends tracking.
                    if (step != 0) {
                        // keep waiting while the tracked pointer is still pressed
                        val changes = (outcome as PointerEventData).changes
                        val size = changes.size
                        for (index in 0 until size) {
                            val other = changes[index] as PointerChange
                            if (CommonUtils.areEqual(other.id, change!!.id) && other.pressed) {
                                step = 0
                                continue@loop
                            }
                        }
                        // Called once the latest event holds no pressed change with the tracked
                        // id.
                        tracker!!.end()
                        return UnitValue.INSTANCE
                    }
                    // scope and change are stored before awaiting, so a resume at label 2 can
                    // restore them.
                    pending = scope
                    receiver = change
                    label = 2
                    outcome = scope!!.awaitEvent(EventPass.Main, this)
                    if (outcome == suspended) return suspended
                    step = 1
                }
            }
            else -> {
                val state = label
                var last: Any? = null
                val scope: YieldScope?
                var step: Int

                // A resume at label 1 restores the last yielded item, so the step 1 check sees it
                // as non-null and pulls the next one.
                if (state != 0) {
                    if (state != 1) {
                        Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    last = pending
                    scope = receiver as YieldScope?
                    ComposeTextUtils.throwOnFailure(result)
                    step = 1
                } else {
                    ComposeTextUtils.throwOnFailure(result)
                    scope = receiver as YieldScope?
                    step = 0
                }

                // Step 0 asks the source for the next item, and step 1 stops when the last item
                // was null. For a source returning a, b, then null, the flow is: yield a, resume,
                // yield b, resume, then next gives null and Unit is returned.
                while (true) {
                    if (step != 0) {
                        if (last == null) {
                            break
                        }
                        step = 0
                    } else {
                        val item = (body as ValueSource).next()
                        if (item != null) {
                            receiver = scope
                            pending = item
                            label = 1
                            scope!!.yieldValue(item, this)
                            return suspended
                        }
                        last = null
                        step = 1
                    }
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
