/*
 * Drives the scroll position toward targetOffset as a resumable state machine, repeating passes
 * until a check says to stop. Each pass measures the gap between the target and the value held in
 * animationHolder. When the DragStatus in dragStateHolder is not immediate and the gap is at least
 * stepLimit, it scrolls one bounded step and tweens the rest through ScrollStepLambda; otherwise
 * it scrolls the whole gap at once. After either path, AutoScroller.delayAndCheck decides whether
 * another pass runs. Across suspensions the shared keepGoing box, the receiver and the frame count
 * are parked in fields, and resumeLabel picks the branch that restores them.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.sign

/**
 * Suspend block that moves the scroll position toward [targetOffset], animating in bounded
 * steps while the distance is large and scrolling directly otherwise.
 */
class FlingSettleCoroutine(
    @JvmField val targetOffset: FloatBox,
    @JvmField val animationHolder: ObjectBox,
    @JvmField val dragStateHolder: ObjectBox,
    @JvmField val stepLimit: Float,
    @JvmField val scroller: AutoScroller,
    @JvmField val speed: Float,
    @JvmField val config: ScrollConfig,
    completion: CoroutineCompletion?,
) : SuspendBlock(2, completion), Callback2 {

    /**
     * Holds the keepGoing box across a suspension; every resume branch reads it back as keepGoing.
     */
    @JvmField
    var previous: BooleanBox? = null
    /**
     * The box that receives the Boolean from a resumed delayAndCheck. It is the same box as
     * previous, or null before the tween suspends because that result is ignored.
     */
    @JvmField
    var current: BooleanBox? = null
    /**
     * Frame count of the last tween, kept so branch 2 can compute the 50 - frames delay after
     * resuming.
     */
    @JvmField
    var stepCount: Int = 0
    /**
     * 0 starts fresh, 1 resumes after the direct-scroll check, 2 after the tween, and 3 after the
     * post-tween check; any other value fails.
     */
    @JvmField
    var resumeLabel: Int = 0
    @JvmField
    var scope: Any? = null

    /**
     * Builds a fresh copy bound to the receiver and runs it from the start, so each call gets its
     * own state fields.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val receiver = p1 as ScrollReceiver?
        return (create(p2 as CoroutineCompletion?, receiver) as FlingSettleCoroutine).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun create(completion: CoroutineCompletion?, value: Any?): CoroutineCompletion {
        return FlingSettleCoroutine(targetOffset, animationHolder, dragStateHolder, stepLimit, scroller, speed, config, completion).also { scopeRef ->
            scopeRef.scope = value
        }
    }

    override fun invokeSuspend(priorResult: Any?): Any? {
        val stateHolder = dragStateHolder
        val target = targetOffset
        val animation = animationHolder
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        val receiver: ScrollReceiver?
        var keepGoing: BooleanBox

        when (resumeLabel) {
            0 -> {
                ResultChecks.throwOnFailure(priorResult)
                receiver = scope as ScrollReceiver?
                val entryState = BooleanBox()
                // Starts true so the loop makes at least one pass.
                entryState.value = true
                keepGoing = entryState
            }
            1 -> {
                val pending = current
                val saved = previous
                receiver = scope as ScrollReceiver?
                ResultChecks.throwOnFailure(priorResult)
                pending!!.value = priorResult as Boolean
                keepGoing = saved!!
            }
            2 -> {
                val stepsRemaining = stepCount
                val saved = previous
                receiver = scope as ScrollReceiver?
                ResultChecks.throwOnFailure(priorResult)
                keepGoing = saved!!
                // Resumed after the tween: if the box is still false, wait and re-check, just as
                // the non-suspending path does at the same point.
                if (!keepGoing.value) {
                    scope = receiver
                    previous = keepGoing
                    current = keepGoing
                    resumeLabel = 3
                    val repeatResult = AutoScroller.delayAndCheck(scroller, stateHolder, target, config, animation, 50L - stepsRemaining, this)
                    if (repeatResult === suspended) {
                        return suspended
                    }
                    keepGoing.value = repeatResult as Boolean
                }
            }
            3 -> {
                val pending = current
                val saved = previous
                receiver = scope as ScrollReceiver?
                ResultChecks.throwOnFailure(priorResult)
                pending!!.value = priorResult as Boolean
                keepGoing = saved!!
            }
            else -> {
                StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        while (true) {
            if (!keepGoing.value) {
                return UnitValue.INSTANCE
            }
            // Cleared before each pass, so another pass runs only if a check result, or
            // settleCheck (which holds this box), sets it back to true.
            keepGoing.value = false
            val deltaFromRemote = target.value - ((animation.value as AnimatedState).valueState.getValue() as Number).toFloat()
            val immediate = (stateHolder.value as DragStatus).immediate
            val currentScroller = scroller
            if (!immediate) {
                val distance = abs(deltaFromRemote)
                val limit = stepLimit
                // A gap exactly equal to stepLimit also takes the bounded-step path.
                if (!(distance < limit)) {
                    // Far from the target: move one bounded step and animate the rest of the way.
                    val stepDelta = sign(deltaFromRemote) * limit
                    currentScroller.scrollBy(receiver, stepDelta)
                    val previousState = animation.value as AnimatedState
                    val steppedState = MiscSupport.copyWithValue(previousState, (previousState.valueState.getValue() as Number).toFloat() + stepDelta)
                    animation.value = steppedState
                    // Example: stepLimit 100 and gap 350 give a step of 100 with 250 left; at
                    // speed 5 that is 50 frames. A remaining gap of 1000 would give 200 frames,
                    // capped to 100.
                    var frames = MathSupport.roundToInt(abs(target.value - (steppedState.valueState.getValue() as Number).toFloat()) / speed)
                    if (frames > 100) {
                        frames = 100
                    }
                    val startState = animation.value as AnimatedState
                    val targetValue = target.value
                    val settleCheck = SettleCheckLambda(scroller, stateHolder, target, config, keepGoing, 1)

                    scope = receiver
                    previous = keepGoing
                    current = null
                    // Saved so the label-2 resume can compute the delay 50 - frames: 0 for 50
                    // frames, -50 for 100.
                    stepCount = frames
                    resumeLabel = 2

                    val progress = FloatBox()
                    progress.value = (startState.valueState.getValue() as Number).toFloat()
                    val boxedTarget: Any = targetValue
                    val spec = MathSupport.tween(frames, 0, Easings.LINEAR, 2)
                    val step = ScrollStepLambda(progress, scroller, receiver, settleCheck, 5)
                    var animated = SharedHelpers.animateValue(startState, boxedTarget, spec, step, this)
                    // Any result other than the suspended marker is treated as Unit; only
                    // suspension matters here.
                    if (animated !== suspended) {
                        animated = UnitValue.INSTANCE
                    }
                    if (animated === suspended) {
                        break
                    }
                    if (!keepGoing.value) {
                        scope = receiver
                        previous = keepGoing
                        current = keepGoing
                        resumeLabel = 3
                        val checked = AutoScroller.delayAndCheck(scroller, stateHolder, target, config, animation, 50L - frames, this)
                        if (checked === suspended) {
                            break
                        }
                        keepGoing.value = checked as Boolean
                    }
                    continue
                }
            }
            // Reached when dragging is immediate or the gap is below stepLimit: the whole
            // remaining gap is scrolled in one call.
            currentScroller.scrollBy(receiver, deltaFromRemote)

            scope = receiver
            previous = keepGoing
            current = keepGoing
            resumeLabel = 1

            // Fixed 50 delay here, unlike the 50 - frames delay used after a tween.
            val result = AutoScroller.delayAndCheck(scroller, stateHolder, target, config, animation, 50L, this)
            if (result === suspended) {
                break
            }
            keepGoing.value = result as Boolean
        }

        // Reached only through a break after a call suspended; the fields saved above let the
        // matching branch resume.
        return suspended
    }
}
