/*
 * Receives flow values and, for kind 2, turns each ProfileSelectionAction into a snackbar through
 * ChannelProvider.showSnackbar, with first as the host and second as the Context used for string
 * lookup. Only the Denied case looks at what the snackbar returns, and it runs the callback of the
 * RetryTarget held in third when the result is ActionPerformed.
 */
package unnamed

import android.content.Context
import com.renvoria.router.R

class SnackbarResultHandler : FlowSink<Any?> {

    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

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
                val retry = context.getString(TryAgainState.INSTANCE.labelRes)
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
            // Values arriving with any other kind are dropped, and a value that is not a
            // ProfileSelectionAction throws ClassCastException.
            2 -> handleAction(value as ProfileSelectionAction)
        }
    }
}
