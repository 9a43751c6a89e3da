/*
 * One Transform serves three activity results, told apart by kind, and apply always returns the
 * unit value. The import runs as a coroutine in the activity's lifecycle scope, with each step on
 * the IO dispatcher. Consent results either start the pending connection or clear it through
 * abandon.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import android.net.VpnService
import android.util.Log
import com.renvoria.dreyvpn.MainActivity

/**
 * The main screen's result callbacks, chosen by kind. Kind 0 gets the picked .ovpn file (null when
 * none was picked) and imports it: read and checked (ProfileTaskContinuation case 7), stored
 * (case 6), added to the list (case 5), then selected; a failed import is told on the screen, with
 * ImportAgain as its action. Kind 1 gets whether notifications may be posted, kind 2 the result of
 * the VPN consent: the pending connection goes on when they are given, and is dropped with its
 * request otherwise; a denied permission is told on the screen too.
 */
class LauncherCallback(@JvmField val activity: MainActivity, @JvmField val kind: Int) : Transform {
    override fun apply(input: Any?): Any? {
        when (kind) {
            0 -> if (input != null) {
                val task: suspend (Any?) -> Any? = { importProfile(input as Uri) }
                CharUtils.launch(CharUtils.lifecycleScope(activity), null, task, 3)
            }
            1 -> if (input == true) {
                // VpnService.prepare returns null when consent is already held, so the connection
                // starts at once; otherwise the consent intent is launched and its result arrives
                // later.
                val intent = VpnService.prepare(activity)
                if (intent == null) activity.startPendingConnection() else activity.prepareLauncher.launchContract(intent)
            } else {
                abandon()
                activity.events.value = ProfileSelectionAction.Denied
            }
            else -> if (input == Activity.RESULT_OK) activity.startPendingConnection() else abandon()
        }
        return UnitValue.INSTANCE
    }

    /** A file that can't be read, or that the checks refuse, adds nothing. */
    private suspend fun importProfile(uri: Uri): Any? {
        try {
            // The three steps run in order, each fed by the result of the one before. An exception
            // from any step skips the rest and reaches the catch.
            val picked = CharUtils.withContext(DispatcherPool.io, ProfileTaskContinuation(uri, activity, null, 7))
            val profile = CharUtils.withContext(DispatcherPool.io, ProfileTaskContinuation(activity, picked, null, 6)) as Profile
            // Selection happens only when the add step returns exactly true; any other result
            // leaves the stored profile unselected and posts nothing.
            if (CharUtils.withContext(DispatcherPool.io, ProfileTaskContinuation(activity, profile, null, 5)) == true) {
                SwitchLambda(1, activity, MainActivity::class.java, "selectProfile", "selectProfile(Ljava/lang/String;)V", 0, 15).apply(profile.id)
            }
        } catch (e: Exception) {
            // Only the exception's class name is logged, never its message.
            Log.e("MainActivity", "profile_import_failed:" + e.javaClass.simpleName)
            activity.events.value = ImportAgain.INSTANCE
        }
        return UnitValue.INSTANCE
    }

    /**
     * Clears the pending request under the holder's lock, resets the holder, then sends
     * ConnectionAction to the state machine. A denied notification permission and a refused VPN
     * consent both end here.
     */
    private fun abandon() {
        val holder = activity.getConnectionState()
        synchronized(holder.lock) {
            holder.pending = null
        }
        holder.reset()
        activity.getStateMachine().handleEvent(ConnectionAction.INSTANCE)
    }
}
