package unnamed

import android.view.View
import com.renvoria.dreyvpn.MainActivity
import java.io.Serializable

/**
 * A suspend lambda whose body is picked by kind. Each constructor fills a different subset of
 * fields, and fields it skips stay null.
 */
class LifecycleCollector : suspend (Any?) -> Any? {

    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    @JvmField
    val fifth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(third: Any?, fourth: Serializable?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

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

    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                val holder = fourth as SessionHolder
                val host = second as InputSessionHost
                val scope = receiver as TaskScope
                val view: View = host.view
                val ime = ImeController(view)
                val session = TextInputSession(host.view, SessionCallback(fifth as InputHandler), ime)
                if (TextInputFlags.enabled) {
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

            1 -> {
                val anchor = fourth as AnchorPoint
                val layout = third as LayoutNodeScope
                val drag = second as DragSession
                drag.startPosition = layout.resolve(anchor)
                val tracker = PointerTracker(layout, drag, fifth as TaskHandle, receiver as PointerScope)
                val onDrag = DragLambda(layout, drag, anchor, 2)
                drag.await(tracker, onDrag)
            }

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

            3 -> {
                val requester = first as ScrollRequester
                val field = second as TextValue
                val config = (third as TextFieldState).config
                val layout = (fourth as LayoutHolder).layout
                val translator = fifth as OffsetTranslator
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

            5 -> {
                val scope = receiver as TaskScope
                val activity = third as MainActivity
                val profileId = fourth as String
                // An unknown profile id returns before any background work starts.
                val profile = (activity.profileModel().store.state.value as ProfilesState).profiles
                    .firstOrNull { (it as Profile).id == profileId } as Profile?
                    ?: return Unit
                val outcome = CoroutineBuilders.withContext(
                    DispatcherPool.background,
                    ActivityTask(activity, profileId, null, 8)
                ) as ProfileOutcome
                // These checks run after the background load returns. A cancelled scope, or a busy
                // controller or changed active profile at that point, means the outcome is
                // dropped.
                if (CoroutineUtils.isActive(scope)) {
                    // Only act if nothing else is running and the profile is still the active one
                    if (!activity.connectionController().isBusy() &&
                        (activity.profileModel().store.state.value as ProfilesState).activeId == profileId
                    ) {
                        when (outcome) {
                            is ProfileLoaded -> {
                                activity.sessionManager().connect(ConnectRequest(profile.name, outcome.config), profileId)
                                activity.onProfileStarted(profileId)
                            }

                            ProfileUnavailable -> {
                                val fallbackId = fifth as String?
                                if (fallbackId != null) {
                                    activity.profileModel().selectProfile(fallbackId)
                                    val manager = activity.sessionManager()
                                    synchronized(manager.lock) {
                                        manager.pending = null
                                        val state = manager.state
                                        // Retries until the copy replaces exactly the value it was
                                        // built from, so a concurrent write is never overwritten.
                                        do {
                                            val current = state.value
                                        } while (!state.compareAndSet(current, (current as SessionUiState).copy()))
                                    }
                                } else {
                                    activity.sessionManager().reset()
                                }
                            }

                            ProfileInvalid -> {
                                val fallbackId = fifth as String?
                                if (fallbackId != null) {
                                    activity.profileModel().selectProfile(fallbackId)
                                } else {
                                    activity.sessionManager().stop()
                                }
                            }
                        }
                        return Unit
                    }
                }
            }

            6 -> {
                val scope = receiver as TaskScope
                val engine = third as RecomposeEngine
                val job = JobLookup.jobOf(scope.context())
                // The closed and running checks and the claim of runnerJob share one lock, so two
                // callers cannot both start this engine.
                synchronized(engine.stateLock) {
                    val cause = engine.closeCause
                    if (cause != null) {
                        throw cause
                    }
                    if ((engine.stateFlow.value as EngineState) <= EngineState.ShuttingDown) {
                        throw IllegalStateException("Recomposer shut down")
                    }
                    if (engine.runnerJob != null) {
                        throw IllegalStateException("Recomposer already running")
                    }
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
                    RunnerRegistry.unregister(engine.runnerInfo)
                }
            }

            else -> {
                val scope = receiver as TaskScope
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
        }
        return Unit
    }
}
