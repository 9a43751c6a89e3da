/*
 * Runs one of two coroutine bodies chosen by stateId. Body 15 runs a task built from a Context on
 * the IO dispatcher and stores its result in a MutableValue. Body 16 picks a route from a profile
 * selection and a flag, then runs a task with the activity and that route on the IO dispatcher.
 * create copies the captured values into a new instance bound to a completion, and invoke starts
 * that copy's invokeSuspend with label 0.
 */
package unnamed

import android.content.Context
import com.renvoria.dreyvpn.MainActivity

/**
 * Several coroutine bodies merged into one class; [stateId] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
class SuspendStateMachine : CoroutineLambda, Function2<Any?, Any?, Any?> {
    /**
     * create uses this constructor for body 15; the state that receives the result is put into
     * capturedB afterwards, as the value passed to create.
     */
    constructor(capturedC: Any?, completion: Resumable?, stateId: Int) : super(2, completion) {
        this.stateId = stateId
        this.capturedC = capturedC
    }

    constructor(capturedA: Any?, capturedB: Any?, capturedC: Any?, completion: Resumable?, stateId: Int) : super(2, completion) {
        this.stateId = stateId
        this.capturedA = capturedA
        this.capturedB = capturedB
        this.capturedC = capturedC
    }
    /**
     * Resume point: 0 on the first run and 1 after withContext has suspended; any other value
     * reaches the illegalState branch.
     */
    var label = 0
    val stateId: Int
    var capturedA: Any? = null
    var capturedB: Any? = null
    val capturedC: Any?

    override fun invoke(scope: Any?, completion: Any?): Any? = when (stateId) {
        else -> (create(completion as Resumable?, scope) as SuspendStateMachine).invokeSuspend(UnitValue.INSTANCE)
    }

    /**
     * Any stateId other than 15 builds body 16 and passes on this instance's captured activity and
     * both MutableValue states.
     */
    override fun create(completion: Resumable?, value: Any?): Resumable = when (stateId) {
        15 -> (SuspendStateMachine(capturedC = capturedC as Context, completion = completion, stateId = 15)).also { it.capturedB = value }
        else -> SuspendStateMachine(capturedA as MainActivity, capturedB as MutableValue, capturedC as MutableValue, completion, 16)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var value = result
        when (stateId) {
            15 -> {
                var state = capturedB as MutableValue?
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ComposeTextUtils.throwOnFailure(value)
                        val dispatcher = DispatcherPool.io
                        val task = ContextTask(capturedC as Context, null, 1)
                        // The state moves from capturedB to capturedA before suspending so that
                        // label 1 can restore it from there.
                        capturedB = null
                        capturedA = state
                        label = 1
                        // The value returned by withContext, or the value passed on resume, is
                        // what gets written into the state below.
                        value = CharUtils.withContext(dispatcher, task, this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        state = capturedA as MutableValue?
                        ComposeTextUtils.throwOnFailure(value)
                    }
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A null state throws here, after the task has already run.
                state!!.value = value
                return Unit
            }
            else -> {
                val activity = capturedA as MainActivity
                val suspended = CoroutineMarker.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ComposeTextUtils.throwOnFailure(result)
                        val state = capturedB as MutableValue
                        val selected = (state.value as ProfileState).selectedName
                        // A route is named only when the flag state is false and a selection
                        // exists; otherwise the default route is sent.
                        val requestRoute: Route = if (!((capturedC as MutableValue).value as Boolean) && selected != null) NamedRoute(selected) else DefaultRoute.DEFAULT
                        val dispatcher = DispatcherPool.io
                        val task = ActivityTask(activity, requestRoute, null, 0)
                        label = 1
                        // The task's result is not used; the body returns Unit once the task
                        // completes.
                        if (CharUtils.withContext(dispatcher, task, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ComposeTextUtils.throwOnFailure(result)
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }
}
