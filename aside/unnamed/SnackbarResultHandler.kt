package unnamed

import android.content.Context
import com.renvoria.router.R

/**
 * Each kind gives first, second and third a different meaning. Kind 2 needs a ChannelProvider and
 * a Context, plus a RetryTarget for Denied. Kind 4 is built by the context constructor.
 */
class SnackbarResultHandler : FlowSink<Any?> {

    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    // Forwards every value to the downstream sink inside the given context
    constructor(downstream: FlowSink<Any?>, context: ExecContext) {
        // Kind 4 goes to the else branch of emit, which runs the TaskLambda undispatched in the
        // captured context with its thread elements.
        kind = 4
        first = context
        second = SharedUtils.threadElementsOf(context)
        third = TaskLambda(downstream, null, 23)
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    suspend fun handleAction(action: ProfileSelectionAction) {
        val host = first as ChannelProvider
        val context = second as Context
        when (action) {
            ProfileSelectionAction.Denied -> {
                val message = context.getString(R.string.snackbar_permission_denied)
                val retry = context.getString(R.string.action_try_again)
                // Only Denied offers an action button. The retry callback runs only when the user
                // pressed it, not when the snackbar was dismissed.
                if (ChannelProvider.showSnackbar(host, message, retry, 4) == ButtonResult.ActionPerformed) {
                    (third as RetryTarget).callback.run()
                }
            }

            is ProfileSelectionAction.ActionResult -> ChannelProvider.showSnackbar(
                host,
                context.getString(R.string.snackbar_profile_removed, action.profileName),
                null,
                14
            )

            ProfileSelectionAction.ResultNone -> ChannelProvider.showSnackbar(
                host,
                context.getString(R.string.snackbar_profile_rename_failed),
                null,
                14
            )
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Cancel the previous task and wait for it before starting the next one
                val previous = (first as ValueRef).current as TaskHandle?
                if (previous != null) {
                    // The old task is cancelled and joined before the ref is overwritten, so the
                    // previous and next tasks never run at the same time.
                    previous.cancel(ChildCancellation())
                    previous.join()
                }
                val scope = second as TaskScope
                (first as ValueRef).current = CoroutineBuilders.launch(
                    scope,
                    null,
                    ScopedTask(third as (Any?, Any?) -> Any?, value, scope, null, 1),
                    1
                )
            }

            1 -> {
                val enabled = value as Boolean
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

            2 -> handleAction(value as ProfileSelectionAction)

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
        }
    }
}
