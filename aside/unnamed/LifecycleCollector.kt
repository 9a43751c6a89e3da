// LifecycleCollector.kt: the library kinds (0-4, 6, else: text input, recomposer, gestures ...) with their constructors and fields, aside; kind 5 (select a profile) is built
import android.view.View
    /**
     * Only the six-argument constructor fills first, and only kinds 2 and 3 read it. The other two
     * constructors leave it null.
     */
    @JvmField
    var first: Any? = null

    /**
     * Every kind but 6 reads second, each with its own type: the session host, the drag session,
     * the observed state, the text value, the lifecycle, or the gesture scope.
     */
    @JvmField
    var second: Any? = null
    /**
     * Kinds 2 and 3 need this constructor, because they cast first to a non-null type, and a null
     * first would fail that cast. The other slots must be passed in the order the chosen branch
     * casts them.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Leaves first unset, so it suits only branches that never read first: 0, 1, 4, 6 and the else
     * branch.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Puts the gesture scope in second, the press handler in fourth, the tap handler in third and
     * the tracker in fifth. Those are the slots the else branch casts.
     */
    constructor(
        gestureScope: GestureScope,
        onPress: (Any?, Any?, Any?) -> Any?,
        onTap: (Any?) -> Any?,
        tracker: PressTracker,
    ) {
        // Kind 7 falls into the else branch, which runs the tap gesture loop.
        kind = 7
        second = gestureScope
        fourth = onPress
        third = onTap
        fifth = tracker
    }
            /**
             * Builds a text input session on the host's view. The session gets an ImeController
             * over that view and a SessionCallback wrapping the input handler from fifth. The
             * optional callback in third receives the session before the holder exposes it.
             */
            0 -> {
                val holder = fourth as SessionHolder
                val host = second as InputSessionHost
                val scope = receiver as TaskScope
                val view: View = host.view
                val ime = ImeController(view)
                val session = TextInputSession(host.view, SessionCallback(fifth as InputHandler), ime)
                if (TextInputFlags.enabled) {
                    // The launched task gets the holder and the ImeController, and it is started
                    // before the session is handed out or run.
                    CoroutineBuilders.launch(scope, null, TaskLambda(holder, ime, null, 3), 3)
                }
                (third as ((Any?) -> Any?)?)?.invoke(session)
                // The holder exposes the session only while runSession runs. The finally clears it
                // on return, on exception and on cancellation.
                holder.currentSession = session
                try {
                    host.runSession(session)
                } finally {
                    holder.currentSession = null
                }
            }

            /**
             * Resolves the anchor against the layout to get the drag's start position, then waits
             * on the drag session with a PointerTracker and a DragLambda. The start position is
             * set before await, so both receive a drag session that already carries it.
             */
            1 -> {
                val anchor = fourth as AnchorPoint
                val layout = third as LayoutNodeScope
                val drag = second as DragSession
                drag.startPosition = layout.resolve(anchor)
                val tracker = PointerTracker(layout, drag, fifth as TaskHandle, receiver as PointerScope)
                val onDrag = DragLambda(layout, drag, anchor, 2)
                drag.await(tracker, onDrag)
            }

            /**
             * Turns reads of the observed state in second into a snapshot flow. Each value is
             * forwarded to the text field state together with the theme, metrics and focus from
             * third to fifth. The branch stays inside collect until the flow ends or fails.
             */
            2 -> {
                val state = first as TextFieldState
                try {
                    val flow = SnapshotFlows.of(StateReader(second as ObservedState, 2))
                    flow.collect(
                        StateForwarder(state, third as FieldTheme, fourth as FieldMetrics, fifth as FieldFocus, 1)
                    )
                } finally {
                    // The state is released on every exit from collect, including cancellation.
                    SharedUtils.release(state)
                }
            }

            /**
             * Asks the requester to bring the cursor into view. The selection end is mapped to a
             * transformed offset, and the rectangle at that offset is passed on.
             */
            3 -> {
                val requester = first as ScrollRequester
                val field = second as TextValue
                val config = (third as TextFieldState).config
                val layout = (fourth as LayoutHolder).layout
                val translator = fifth as OffsetTranslator
                // The selection's end is translated into the offset space of the laid-out text,
                // which is the space the length check and cursorRect use.
                val offset = translator.toTransformed(TextRangeUtil.end(field.selection))
                // Inside the text, the cursor rect at the offset is used. At the end of non-empty
                // text, the rect of the last character is used instead: for "abc" at offset 3,
                // cursorRect(2).
                val bounds = if (offset < layout.input.text.value.length) {
                    layout.cursorRect(offset)
                } else if (offset != 0) {
                    layout.cursorRect(offset - 1)
                } else {
                    // No character to measure: a box one unit wide, as tall as the low half of the packed size
                    val size = TextMeasure.measure(config.style, config.density, config.fonts)
                    Bounds(0.0f, 0.0f, 1.0f, (size and 0xffffffffL).toInt().toFloat())
                }
                requester.request(bounds)
            }

            /**
             * Builds the block from the context, the event stream and the receiver target. Once
             * the checks pass, it hands the block to RepeatBlock together with the lifecycle and
             * the minimum stage, inside a new scope.
             */
            4 -> {
                val target = receiver as MutableValueHolder
                val lifecycle = second as LifecycleTracker
                val minimum = third as LifecycleStage
                val block = ScopedTask(fourth as ExecContext, fifth as EventStream, target, null, 12)
                // An INITIALIZED minimum is rejected outright, and the block never runs.
                if (minimum == LifecycleStage.INITIALIZED) {
                    Failures.reject("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.")
                    return null
                }
                // An already destroyed lifecycle finishes without running the block.
                if (lifecycle.currentState != LifecycleStage.DESTROYED) {
                    CoroutineUtils.scoped(RepeatBlock(lifecycle, minimum, block, null, 11))
                }
            }

            /**
             * Runs the engine for the caller's job. It claims the engine, registers a snapshot
             * apply observer, adds its runner info to the shared set, invalidates every
             * composition and then runs the frame loop. The finally block undoes the claim and the
             * registrations.
             */
            6 -> {
                val scope = receiver as TaskScope
                val engine = third as RecomposeEngine
                val job = JobLookup.jobOf(scope.context())
                // The closed and running checks and the claim of runnerJob share one lock, so two
                // callers cannot both start this engine.
                synchronized(engine.stateLock) {
                    // A stored close cause is rethrown as it is, so a closed engine fails with the
                    // reason it closed rather than a generic message.
                    val cause = engine.closeCause
                    if (cause != null) {
                        throw cause
                    }
                    // States at or below ShuttingDown are refused even when no close cause was
                    // stored.
                    if ((engine.stateFlow.value as EngineState) <= EngineState.ShuttingDown) {
                        throw IllegalStateException("Recomposer shut down")
                    }
                    if (engine.runnerJob != null) {
                        throw IllegalStateException("Recomposer already running")
                    }
                    // The caller's job becomes the runner, and updateStateLocked recomputes the
                    // state while the lock is still held.
                    engine.runnerJob = job
                    engine.updateStateLocked()
                }
                val observer = ObserverLambda(7, engine)
                // The global snapshot is advanced before the apply observer is added to the shared
                // observer list.
                SnapshotRegistry.advance(SnapshotRegistry.global)
                synchronized(SnapshotRegistry.lock) {
                    SnapshotRegistry.applyObservers = CollectionUtils.plus(SnapshotRegistry.applyObservers, observer)
                }
                // This handle is what the finally block disposes to remove the observer again.
                val handle = ObserverHandle(observer)
                val info = engine.runnerInfo
                // Append this runner to the shared linked set of running engines
                do {
                    val registry = RecomposeEngine.runningInfos
                    val current = registry.value as LinkedSet
                    val end = Markers.end
                    val links = current.links
                    // If info is already present, the set is unchanged and the loop ends without a
                    // write. If the set is empty, info becomes both first and last. Otherwise the
                    // old last links forward to info. A failed compareAndSet rebuilds from the
                    // fresh value.
                    val next = if (links.containsKey(info)) {
                        current
                    } else if (current.isEmpty()) {
                        LinkedSet(info, info, links.put(info, Link(end, end)))
                    } else {
                        val last = current.last
                        val lastLink = links.get(last) as Link
                        LinkedSet(
                            current.first,
                            info,
                            links.put(last, Link(lastLink.previous, info)).put(info, Link(last, end))
                        )
                    }
                } while (current !== next && !registry.compareAndSet(current, next))
                try {
                    // The compositions are copied under the lock but invalidated outside it.
                    val compositions = synchronized(engine.stateLock) {
                        engine.compositionsSnapshot()
                    }
                    for (index in 0 until compositions.size) {
                        (compositions[index] as Composition).invalidateAll()
                    }
                    // Runs the frame loop with the scheduler from fourth and the clock from fifth.
                    // The cleanup below starts only after this call returns or throws.
                    CoroutineUtils.scoped(ScopedTask(fourth as FrameScheduler, fifth as FrameClock, null, 17))
                } finally {
                    // Cleanup runs on normal exit, failure and cancellation alike.
                    handle.dispose()
                    synchronized(engine.stateLock) {
                        // runnerJob is cleared only if it still belongs to this job, so another
                        // runner's claim is never erased.
                        if (engine.runnerJob === job) {
                            engine.runnerJob = null
                        }
                        engine.updateStateLocked()
                    }
                    // The runner info leaves the shared set last, after the state lock has been
                    // released.
                    RunnerRegistry.unregister(engine.runnerInfo)
                }
            }

            else -> {
                val scope = receiver as TaskScope
                // The task carries the receiver scope plus the press handler, tap handler and
                // tracker, cast from the slots the tap constructor filled.
                val tapTask = TapGestureTask(
                    scope,
                    fourth as (Any?, Any?, Any?) -> Any?,
                    third as (Any?) -> Any?,
                    fifth as PressTracker,
                    null
                )
                // Any kind not handled above, including 7, runs this tap loop.
                GestureLoops.forEachGesture(second as GestureScope, tapTask)
            }
