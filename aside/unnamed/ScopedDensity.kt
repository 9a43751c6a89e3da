/*
 * Serves as the pointer-event handler scope of a PointerInputNode and forwards every density and
 * unit conversion to that node. The scope is also a Resumable: on completion it removes itself
 * from the node's handlers under the node's lock and then resumes parentContinuation.
 * awaitLayoutDirection parks a new cancellable continuation together with the requested EventPass.
 * runWithTimeout launches a TimeoutWatcher in the node's scope while the given block runs, and
 * cancels that job once the block returns or throws. anchor and sizeInfo read the node's view
 * configuration to measure the gap to the minimum touch target.
 */
package unnamed

/**
 * Event handler scope of a [PointerInputNode]; density conversions are delegated to the node.
 */
class ScopedDensity(
    owner: PointerInputNode,
    parentContinuation: CancellableResumable
) : DensityScope, Resumable {
    /**
     * Continuation parked by awaitLayoutDirection; runWithTimeout resumes it with a
     * PointerTimeoutException when its timeout is zero or negative.
     */
    @JvmField
    var continuation: CancellableResumable? = null

    @JvmField
    val owner: PointerInputNode = owner

    @JvmField
    val densitySource: PointerInputNode = owner

    @JvmField
    val parentContinuation: CancellableResumable = parentContinuation

    /**
     * Holds the pass last requested through awaitLayoutDirection, starting as EventPass.Main.
     */
    @JvmField
    var currentLayoutDirection: EventPass

    init {
        currentLayoutDirection = EventPass.Main
    }

    /**
     * Multiplies by the node's density instead of delegating the whole call, so 2 at density 3
     * gives 6 px.
     */
    override fun dpToPx(f: Float): Float {
        return densitySource.density() * f
    }

    override fun roundTextToPx(l: Long): Int {
        return densitySource.roundTextToPx(l)
    }

    override fun textToPx(l: Long): Float {
        return densitySource.textToPx(l)
    }

    override fun dpRoundToPx(f: Float): Int {
        return densitySource.dpRoundToPx(f)
    }

    override fun dpSizeToSize(l: Long): Long {
        return densitySource.dpSizeToSize(l)
    }

    /**
     * The new continuation is stored in this.continuation so another call can resume it, and its
     * getResult value is returned as is to the caller.
     */
    fun awaitLayoutDirection(value: EventPass, guard: ResumableBase): Any? {
        val continuation = CancellableResumable(1, Intercepts.intercepted(guard))
        continuation.initCancellability()
        currentLayoutDirection = value
        this.continuation = continuation
        return continuation.getResult()
    }

    override fun density(): Float {
        return densitySource.density()
    }

    // Half of the space missing to reach the minimum touch target size, per axis, packed as two floats.
    fun anchor(): Long {
        val owner = this.owner
        val touchSize = owner.dpSizeToSize(NodeUtils.requireOwner(owner).viewConfiguration.minimumTouchTargetSize())
        val size = owner.boundsSize
        // Example: a touch target width of 48 px and a bounds width of 40 give (48 - 40) / 2 = 4,
        // while a bounds width above 48 clamps to 0. The target is read as float bits and the
        // bounds as an int.
        val horizontal = Math.max(0.0f, Float.fromBits((touchSize shr 32).toInt()) - (size shr 32).toInt()) / 2.0f
        val vertical = Math.max(0.0f, Float.fromBits((touchSize and 0xffffffffL).toInt()) - (size and 0xffffffffL).toInt()) / 2.0f
        // Horizontal goes into the high 32 bits and vertical into the low 32 bits, both as raw
        // float bits.
        return (horizontal.toRawBits().toLong() shl 32) or (vertical.toRawBits().toLong() and 0xffffffffL)
    }

    override fun textToDp(l: Long): Float {
        return densitySource.textToDp(l)
    }

    override fun resumeContext(): ExecutionContext {
        return EmptyExecutionContext.INSTANCE
    }

    fun sizeInfo(): ViewSettings {
        return NodeUtils.requireOwner(owner).viewConfiguration
    }

    /**
     * Removal under owner.lock happens before the parent resumes, so this scope has left
     * owner.handlers by then.
     */
    override fun resumeWith(value: Any?) {
        val owner = this.owner
        synchronized(owner.lock) {
            owner.handlers.remove(this)
        }
        parentContinuation.resumeWith(value)
    }

    fun runWithTimeout(
        timeoutMillis: Long,
        block: BinaryFunction,
        guard: ResumableFrame
    ): Any? {
        val frame: TimeoutFrame
        // A frame flagged with the sign bit is being resumed and is reused.
        if (guard is TimeoutFrame && (guard.label and Int.MIN_VALUE) != 0) {
            // Subtracting Int.MIN_VALUE clears the sign bit and leaves the real label.
            guard.label -= Int.MIN_VALUE
            frame = guard
        } else {
            frame = TimeoutFrame(this, guard)
        }
        var result = frame.result
        val label = frame.label
        val job: CancellableJob
        // label 1 means the block suspended earlier and is now resuming; a failed result still
        // cancels the watcher job before it is rethrown.
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            job = frame.job
            try {
                ResultChecks.throwOnFailure(result)
            } catch (e: Throwable) {
                job.cancel(CancellationReasons.TIMEOUT_FINISHED)
                throw e
            }
        } else {
            ResultChecks.throwOnFailure(result)
            // If the timeout is zero or negative and a continuation is parked, that continuation
            // is resumed at once with a PointerTimeoutException. The watcher and block are still
            // started afterwards.
            if (timeoutMillis <= 0L) {
                val continuation = this.continuation
                if (continuation != null) {
                    val exception = PointerTimeoutException(timeoutMillis)
                    continuation.resumeWith(FailureResult(exception))
                }
            }
            // The watcher is launched before the block runs, and its job is stored in the frame so
            // a later resume can cancel it.
            val launched = CoroutineBuilders.launch(owner.scope(), null, TimeoutWatcher(timeoutMillis, this, null), 3)
            try {
                frame.job = launched
                frame.label = 1
                result = block.invoke(this, frame)
            } catch (e: Throwable) {
                launched.cancel(CancellationReasons.TIMEOUT_FINISHED)
                throw e
            }
            val suspended = CoroutineMarker.COROUTINE_SUSPENDED
            // While the block is suspended the watcher keeps running; the resume path cancels it.
            if (result === suspended) {
                return suspended
            }
            job = launched
        }
        // Reached both when the block returns without suspending and after a successful resume, so
        // the watcher is cancelled in either case.
        job.cancel(CancellationReasons.TIMEOUT_FINISHED)
        return result
    }

    override fun fontScale(): Float {
        return densitySource.fontScale()
    }

    override fun pxToSp(f: Float): Long {
        return densitySource.pxToSp(f)
    }

    override fun intToDp(i: Int): Float {
        return densitySource.intToDp(i)
    }

    /**
     * The inverse of dpToPx: 6 px at density 3 gives 2.
     */
    override fun pxToDp(f: Float): Float {
        return f / densitySource.density()
    }

    override fun dpToSp(f: Float): Long {
        return densitySource.dpToSp(f)
    }

    override fun sizeToDpSize(l: Long): Long {
        return densitySource.sizeToDpSize(l)
    }
}
