/*
 * Holds the bodies of three suspend lambdas in one class, chosen by variant. Variant 1 combines
 * the application tracker's state and active-flag streams into a collector. Variant 6 loads launch
 * data on the I/O dispatcher and applies it to the main activity's connection state. Any other
 * value runs the widget toggle activity's toggle. invoke copies the lambda through create with the
 * same target and runs the copy. Each body sets label to 1 before its one suspending call, so a
 * resume only rethrows a failed result and finishes with Unit.
 */
package unnamed

import com.renvoria.dreyvpn.DreyVpnApplication
import com.renvoria.dreyvpn.MainActivity
import com.renvoria.dreyvpn.widget.VpnWidgetToggleActivity

/**
 * Coroutine body shared by several suspend lambdas; [variant] selects the one that runs
 * and [target] holds the object it works on.
 */
class VpnCoroutineTask : CoroutineLambda, Function2<Any?, Any?, Any?> {
    @JvmField
    val variant: Int

    /**
     * Cast by variant in create and invokeSuspend, so its type must match: the application object
     * for 1, the main activity for 6, and the widget toggle activity otherwise.
     */
    @JvmField
    var target: Any? = null

    @JvmField
    var label: Int = 0


    constructor(target: Any?, completion: Resumable?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.target = target
    }

    /**
     * There is one path: the copy made by create runs, and this instance's label is left
     * untouched.
     */
    override fun invoke(scopeArg: Any?, completionArg: Any?): Any? {
        val variant = this.variant
        val unit = UnitValue.INSTANCE
        when (variant) {
            else -> {
                val scope = scopeArg as Scope?
                return (create(completionArg as Resumable?, scope) as VpnCoroutineTask).invokeSuspend(unit)
            }
        }
    }

    /**
     * Any variant other than 1 and 6 is rebuilt as 13, which still reaches the default branch of
     * invokeSuspend.
     */
    override fun create(completion: Resumable?, value: Any?): Resumable {
        when (variant) {
            // Each copy keeps the same target; the passed value is not used.
            1 -> return VpnCoroutineTask(target as DreyVpnApplication, completion, 1)
            6 -> return VpnCoroutineTask(target as MainActivity, completion, 6)
            else -> return VpnCoroutineTask(target as VpnWidgetToggleActivity, completion, 13)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        var outcome: Any? = null
        when (variant) {
            1 -> {
                val unit = UnitValue.INSTANCE
                val app = target as DreyVpnApplication
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val resumeLabel = label
                if (resumeLabel != 0) {
                    if (resumeLabel != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ComposeTextUtils.throwOnFailure(result)
                } else {
                    ComposeTextUtils.throwOnFailure(result)
                    // Variant 1 combines the tracker's state and active-flag streams and feeds
                    // them to a collector bound to the application.
                    val stateTracker = app.stateTracker
                    val state = stateTracker.state
                    val activeState = stateTracker.activeState
                    val transform = CombineTransform(3, null, 2)
                    val collector = ApplicationCollector(1, app)
                    // label is set before the streams start, so a resume after suspension takes
                    // the label 1 branch.
                    label = 1
                    val streams = arrayOf<Stream>(state, activeState)
                    val step = CombineStep(transform, null, 1)
                    val combined = CombinedStream(streams, step, collector, null)
                    val continuation = ScopedContinuation(this, contextValue!!)
                    // contextValue must be non-null here or the !! throws. Any result from
                    // startOrReturn other than the suspended marker is replaced by Unit, so only
                    // suspension is passed up.
                    var started = Undispatched.startOrReturn(continuation, continuation, combined)
                    if (started !== suspended) {
                        started = unit
                    }
                    if ((if (started !== suspended) unit else started) === suspended) {
                        return suspended
                    }
                }
                outcome = unit
                return outcome
            }
            6 -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val resumeLabel = label
                var loaded = result
                if (resumeLabel != 0) {
                    if (resumeLabel != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ComposeTextUtils.throwOnFailure(result)
                } else {
                    ComposeTextUtils.throwOnFailure(result)
                    // The loader runs on DispatcherPool.io, and its value comes back here as the
                    // coroutine's result.
                    val dispatcher = DispatcherPool.io
                    val loader = ActivityLoader(target as MainActivity, null, 1)
                    label = 1
                    loaded = CharUtils.withContext(dispatcher, loader, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                // Reached both on a first run where withContext did not suspend and on resume,
                // where result carries the loaded value.
                val launchResult = loaded as LaunchResult
                run apply@{
                    // Three outcomes are handled. LaunchReady starts a session and requests its
                    // route, LaunchCleared clears the stored result, and LaunchSkipped does
                    // nothing; any other value reaches noWhenBranchMatched.
                    if (launchResult is LaunchReady) {
                        val activity = target as MainActivity
                        val sessionHolder = activity.getConnectionState()
                        val config = launchResult.config
                        val route = launchResult.route
                        // The key-material check and start run under sessionHolder.lock, so they
                        // are not interleaved with other code holding the same lock.
                        synchronized(sessionHolder.lock) {
                            // A session already in place is left as it is.
                            if ((sessionHolder.state.value as SessionState).keyMaterial != null) {
                                // Leaving the apply block here also skips requestRoute, so a route
                                // is requested only when a session was just started.
                                return@apply
                            }
                            sessionHolder.start(config, route)
                        }
                        (target as MainActivity).requestRoute(launchResult.route)
                    } else if (GeneralUtils.areEqual(launchResult, LaunchCleared.INSTANCE)) {
                        val activity = target as MainActivity
                        activity.getConnectionState().clearResult()
                    } else if (!GeneralUtils.areEqual(launchResult, LaunchSkipped.INSTANCE)) {
                        Errors.noWhenBranchMatched()
                        return outcome
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            else -> {
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                val resumeLabel = label
                if (resumeLabel != 0) {
                    if (resumeLabel != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ComposeTextUtils.throwOnFailure(result)
                } else {
                    ComposeTextUtils.throwOnFailure(result)
                    // Only the toggle's suspended marker is checked; any other value it returns is
                    // discarded.
                    val widget = target as VpnWidgetToggleActivity
                    label = 1
                    if (widget.toggle(this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
        }
    }
}
