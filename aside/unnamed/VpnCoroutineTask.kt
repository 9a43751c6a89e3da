// VpnCoroutineTask: the library variants (0, 2-5, 7-12) with their constructors
import android.widget.Magnifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
    /**
     * Variant 4 never suspends, so label is never needed as a state and can carry the item index
     * instead.
     */
    constructor(state: ListScrollState, position: Int, completion: Resumable?) : super(2, completion) {
        // variant chooses the branch in invoke, create and invokeSuspend. Each branch casts target
        // to its own type, so target must match the variant.
        variant = 4
        target = state
        // Variant 4 keeps the requested item index here.
        label = position
    }

    /**
     * Variant 7 gets its scope as target in create, not here.
     */
    constructor(arity: Int, completion: Resumable?) : super(arity, completion) {
        // arity goes straight to the superclass, and create passes 2 for variant 7. target stays
        // unset until create assigns it.
        variant = 7
    }
            // Variant 4 finishes without suspending, so its return value is ignored and Unit is
            // returned.
            4 -> {
                // invoke builds a fresh task through create and runs its first step at once. For
                // variant 4, create ignores the scope given here and copies this task's target and
                // label.
                val scrollScope = p1 as ScrollingScope?
                (create(p2 as Resumable?, scrollScope) as VpnCoroutineTask).invokeSuspend(unit)
                return unit
            }
            /**
             * Variant 5 also runs the new task's first step, but this branch always returns the
             * suspend marker, whatever that step returned.
             */
            5 -> {
                val scope = p1 as Scope?
                (create(p2 as Resumable?, scope) as VpnCoroutineTask).invokeSuspend(unit)
                return CoroutineMarker.COROUTINE_SUSPENDED
            }
            /**
             * Each create branch builds a new task of the same variant around this task's target.
             * The same target can then be run again with a new completion.
             */
            0 -> return VpnCoroutineTask(target as CollectingNode, completion, 0)
            2 -> return VpnCoroutineTask(target as PendingTask, completion, 2)
            3 -> return VpnCoroutineTask(target as SpringNode, completion, 3)
            // Passing label forwards the item index that the constructor stored there.
            4 -> return VpnCoroutineTask(target as ListScrollState, label, completion)
            5 -> return VpnCoroutineTask(target as MagnifierNode, completion, 5)
            /**
             * Variant 7 takes the value passed to create, the scope, as its target instead of
             * copying this task's target.
             */
            7 -> {
                val task = VpnCoroutineTask(2, completion)
                task.target = value
                return task
            }
            8 -> return VpnCoroutineTask(target as ChannelHolder, completion, 8)
            9 -> return VpnCoroutineTask(target as PointerInputNode, completion, 9)
            10 -> return VpnCoroutineTask(target as ScopedWorker, completion, 10)
            11 -> return VpnCoroutineTask(target as SuspendingTask, completion, 11)
            12 -> return VpnCoroutineTask(target as SwipeState, completion, 12)
            /**
             * Label 0 is the first entry. Label 1 is the resume after collect, which rethrows a
             * failure and ends the body with Unit. Any other label is an illegal state.
             */
            0 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i == 1) {
                        ResultChecks.throwOnFailure(result)
                        outcome = UnitValue.INSTANCE
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    // Variant 0 collects the node's interactions into three refs. This frame
                    // reports suspended without looking at what collect returned.
                    ResultChecks.throwOnFailure(result)
                    val first = ValueRef()
                    val second = ValueRef()
                    val third = ValueRef()
                    val node = target as CollectingNode
                    val flow = node.interactions.flow
                    val collector = RefCollector(first, second, third, node, 2)
                    // label is set before collect runs, so a resume from inside the collection
                    // lands in the label-1 branch instead of starting again.
                    label = 1
                    SharedStream.collect(flow, collector, this)
                    outcome = suspended
                }
                return outcome
            }
            /**
             * Variant 2 awaits the pending task once. Both the resume with label 1 and the direct
             * return from awaitTask end in Unit.
             */
            2 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val task = target as PendingTask
                    // label must be 1 before awaitTask is called, because a suspended await
                    // resumes this same method and is routed by label.
                    label = 1
                    // Only suspension matters here. The awaited task's value is dropped and Unit
                    // is returned.
                    if (CoroutineUtils.awaitTask(task, null, this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            /**
             * Variant 3 follows the same one-step pattern as variant 2, with the spring animation
             * as the single point where it can suspend.
             */
            3 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Variant 3 springs the node's value back to 0.
                    val animatable = (target as SpringNode).animatable as FloatAnimatable
                    val spec = AnimationSpecs.spring(400.0f, 0.5f, 1)
                    // The value animateTo returns is ignored unless it is the suspend marker. An
                    // animation that finishes without suspending falls through to the same Unit as
                    // a resume.
                    label = 1
                    if (Animations.animateTo(animatable, 0.0f, spec, AnimationStep(3), this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            4 -> {
                // This branch has no label dispatch, so throwOnFailure runs on every call before
                // the list state is touched.
                ResultChecks.throwOnFailure(result)
                val state = target as ListScrollState
                val position = label
                val scrollPosition = state.position
                // Item animator state is reset only when the index or offset actually changes.
                // Scrolling to the current item at offset 0 keeps it.
                if ((scrollPosition.index as IntHolder).intValue() != position ||
                    (scrollPosition.offset as IntHolder).intValue() != 0
                ) {
                    val itemAnimator = state.itemAnimator
                    itemAnimator.c()
                    itemAnimator.b = null
                }
                // The list always lands at offset 0 of the requested item.
                scrollPosition.update(position, 0)
                // lastKey is cleared on every call, including when the position did not change.
                scrollPosition.lastKey = null
                val remeasurer = state.remeasurer
                // Without a remeasurer the new position is stored, but no remeasure is forced.
                if (remeasurer != null) {
                    remeasurer.forceRemeasure()
                }
                return UnitValue.INSTANCE
            }
            /**
             * Trace: first entry waits on the signal at label 1 if a signal exists. After that the
             * loop awaits a frame at label 2, updates the magnifier, and waits on the signal again
             * at label 1.
             */
            5 -> {
                val node = target as MagnifierNode
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                // Variant 5 uses label 1 while waiting on the update signal and label 2 while
                // waiting for a frame. Resuming from label 2 updates the magnifier before the
                // signal wait.
                val i = label
                run resume@{
                    if (i != 0) {
                        if (i == 1) {
                            ResultChecks.throwOnFailure(result)
                            return@resume
                        }
                        if (i != 2) {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return outcome
                        }
                        ResultChecks.throwOnFailure(result)
                        // Resuming at label 2 means a frame wait has just finished. The update
                        // here is the one the loop would have done after awaitFrame, and the
                        // holder is read again because it may have become null.
                        val holder = node.magnifierHolder
                        if (holder != null) {
                            (holder.magnifier as Magnifier).update()
                        }
                    } else {
                        ResultChecks.throwOnFailure(result)
                    }
                    // The signal is read from the node on each pass, so a signal set or removed
                    // between passes changes the path taken.
                    val signal = node.updateSignal
                    // With no update signal the body goes straight to the frame loop.
                    if (signal != null) {
                        label = 1
                        if (signal.receive(this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Refreshes the magnifier on every frame and whenever an update is signalled.
                while (true) {
                    // A frame is awaited only while a magnifier holder exists, and the magnifier
                    // is updated after each frame.
                    if (node.magnifierHolder != null) {
                        val action = FrameAction(17)
                        label = 2
                        // The frame clock is looked up from this coroutine's context on every
                        // turn, not cached across frames.
                        val context = contextValue
                        if (FrameClocks.clockOf(context).awaitFrame(FrameActionAdapter(action, 1), this) === suspended) {
                            // The loop is left only on suspension, so this variant returns nothing
                            // but the suspend marker.
                            break
                        }
                        // The holder is read again after the frame, because the one checked before
                        // the wait may have been cleared during it.
                        val holder = node.magnifierHolder
                        if (holder != null) {
                            (holder.magnifier as Magnifier).update()
                        }
                    }
                    // At the end of each frame turn, the body waits for the next update signal
                    // before awaiting another frame, if a signal exists.
                    val signal = node.updateSignal
                    if (signal != null) {
                        label = 1
                        if (signal.receive(this) === suspended) {
                            break
                        }
                    }
                }
                outcome = suspended
                return outcome
            }
            7 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                // scope is read back from target on both paths. This works because target is set
                // to the scope before each suspension.
                val scope: Scope
                if (i != 0) {
                    if (i != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    scope = target as Scope
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    scope = target as Scope
                }
                // Example: with an active context on entry, one frame is awaited at label 1. On
                // resume the scope is reloaded and checked again. Once the context is inactive,
                // the body returns Unit.
                while (true) {
                    // Variant 7 waits one frame per turn and returns Unit once the scope's
                    // coroutine context is no longer active.
                    if (!NodeUtils.isActive(scope.coroutineContext())) {
                        outcome = UnitValue.INSTANCE
                        break
                    }
                    val action = FrameAction(22)
                    // Target is rewritten with the scope before suspending, so the resume branch
                    // can read it back.
                    target = scope
                    label = 1
                    val context = contextValue
                    if (FrameClocks.clockOf(context).awaitFrame(action, this) === suspended) {
                        outcome = suspended
                        break
                    }
                }
                return outcome
            }
            /**
             * Variant 8 returns the value from coroutineScope, or on resume the delivered result,
             * without replacing it with Unit.
             */
            8 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                var scoped = result
                if (i != 0) {
                    if (i == 1) {
                        // On resume with label 1 the delivered result is kept in scoped and
                        // returned as is, so the caller sees what the scoped block produced either
                        // way.
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        scoped = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val channel = (target as ChannelHolder).channel as SignalChannel
                    label = 1
                    // Variant 8 returns coroutineScope's result unchanged, including the suspend
                    // marker.
                    scoped = CoroutineUtils.coroutineScope(ChannelTask(channel, null, 14), this)
                    if (scoped === suspended) {
                        scoped = suspended
                    }
                }
                return scoped
            }
            9 -> {
                // node is cast before the label check, so both the first entry and a resume need
                // target to be a PointerInputNode.
                val node = target as PointerInputNode
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    // Both 1 and 2 count as valid resume labels, though this body sets only 2.
                    if (i != 1 && i != 2) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The handler runs with the node as its first argument. Once it finishes, Unit
                    // is returned.
                    val handler: PointerInputEventHandler = node.handler
                    // label 2 is what a resume after the handler will find, and the check above
                    // accepts it.
                    label = 2
                    if (handler.invoke(node, this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            /**
             * Variant 10 runs WorkerBody inside a child scope through coroutineScope and waits for
             * it before finishing.
             */
            10 -> {
                val unit = UnitValue.INSTANCE
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val worker = target as ScopedWorker
                    label = 1
                    // The worker is handed to WorkerBody. Its own result is discarded here because
                    // only suspension and completion matter.
                    val scoped = CoroutineUtils.coroutineScope(WorkerBody(worker, null, 0), this)
                    // Any result from coroutineScope other than the suspend marker is replaced by
                    // Unit.
                    if ((if (scoped !== suspended) unit else scoped) === suspended) {
                        return suspended
                    }
                }
                outcome = unit
                return outcome
            }
            /**
             * Variant 11 follows the same one-step pattern as variant 2, with the task's run call
             * as its only point of suspension.
             */
            11 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val task = target as SuspendingTask
                    label = 1
                    // The task's own return value is dropped and Unit is returned.
                    if (task.run(this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            /**
             * Variant 12 mirrors variant 0. A resume at label 1 ends with Unit, and any other
             * nonzero label is an illegal state.
             */
            12 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i == 1) {
                        ResultChecks.throwOnFailure(result)
                        outcome = UnitValue.INSTANCE
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val ref = ValueRef()
                    val state = target as SwipeState
                    val flow = state.interactions.flow
                    // Variant 12 collects the swipe interactions into one ref. This frame always
                    // reports suspended.
                    val updater = RefUpdater(5, ref, state)
                    // label is set to 1 before collect, so a resume from the collection reaches
                    // the Unit branch above.
                    label = 1
                    SharedStream.collect(flow, updater, this)
                    outcome = suspended
                }
                return outcome
            }
