package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Stand-in for Compose's SnackbarHostState, under the name the shrunk build gave it. Composed as a
 * slot (Scaffold's snackbar host), it shows the current snackbar as a line: its message and its
 * action button. A snackbar without an action goes after four seconds; one with an action stays
 * until the action is pressed or another snackbar takes its place.
 */
class ChannelProvider : Function2<Any?, Any?, Any?> {
    private class Shown(val message: String, val actionLabel: String?, val result: Continuation<ButtonResult>)

    private val current = SnapshotValue(null, EqualityPolicy.DEFAULT)

    private fun show(next: Shown) {
        val previous = current.value as Shown?
        current.value = next
        /**
         * A second snackbar replaces the shown one, which ends as Dismissed; Compose's
         * SnackbarHostState instead makes the second call wait until the first is gone.
         */
        previous?.result?.resume(ButtonResult.Dismissed)
        if (next.actionLabel == null) {
            Handler(Looper.getMainLooper()).postDelayed({ end(next, ButtonResult.Dismissed) }, 4000)
        }
    }

    private fun end(shown: Shown, result: ButtonResult) {
        if (current.value !== shown) return
        current.value = null
        shown.result.resume(result)
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val scope = composer as ContentScope
        val shown = current.value as Shown? ?: return null
        val line = ContentScope.container(scope.context, ContentScope.ROW)
        scope.emit(line, androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth)
        line.addView(TextView(scope.context).apply { text = shown.message })
        if (shown.actionLabel != null) {
            line.addView(Button(scope.context).apply {
                isAllCaps = false
                text = shown.actionLabel
                setOnClickListener { end(shown, ButtonResult.ActionPerformed) }
            })
        }
        return null
    }

    companion object {
        /** showSnackbar(message, actionLabel); a set bit 1 of mask leaves no action. */
        @JvmStatic
        suspend fun showSnackbar(host: ChannelProvider, message: String, actionLabel: String?, mask: Int): ButtonResult =
            suspendCoroutine { result ->
                val label = if (mask and 2 != 0) null else actionLabel
                Handler(Looper.getMainLooper()).post { host.show(Shown(message, label, result)) }
            }
    }
}
