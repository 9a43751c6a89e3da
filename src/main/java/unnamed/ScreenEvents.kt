/*
 * A coroutine body that runs for as long as the main screen collects the activity's events. Each
 * event that is not null is first claimed, then routed to the snackbar it belongs to.
 */
package unnamed

import com.renvoria.dreyvpn.MainActivity
import com.renvoria.router.R

/**
 * The main screen's effect that shows what the activity tells the user on the snackbar line, one
 * at a time. Each event posted in the activity's events is taken (events goes back to none) and
 * shown: a ProfileSelectionAction by SnackbarResultHandler kind 2, whose "Try again" connects
 * again; ImportAgain after an import failed, whose action opens the document picker again.
 */
class ScreenEvents(
    @JvmField val activity: MainActivity,
    @JvmField val host: ChannelProvider,
    completion: Resumable?,
) : CoroutineLambda(2, completion), Function2<Any?, Any?, Any?>, FlowSink<Any?> {
    /**
     * Built once per instance; its retry calls the activity's connect through a bound function
     * reference.
     */
    private val snackbars = SnackbarResultHandler(host, activity, RetryTarget {
        ActionDispatcher(0, activity, MainActivity::class.java, "connect", "connect()V", 0, 11).invoke()
    }, 2)

    /**
     * Each invocation goes through create, so every run gets its own handler.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(completion as Resumable?, scope) as ScreenEvents).invokeSuspend(UnitValue.INSTANCE)

    override fun create(completion: Resumable?, value: Any?): Resumable = ScreenEvents(activity, host, completion)

    /** Collecting never ends, so this only returns COROUTINE_SUSPENDED. */
    override fun invokeSuspend(result: Any?): Any? {
        ComposeTextUtils.throwOnFailure(result)
        return activity.events.collect(this, this)
    }

    override suspend fun emit(value: Any?) {
        // compareAndSet claims the event by setting events back to null. When events no longer
        // holds this value, nothing is shown, so the same event is never shown twice.
        if (value == null || !activity.events.compareAndSet(value, null)) return
        if (value == ImportAgain.INSTANCE) {
            val message = activity.getString(R.string.snackbar_profile_import_failed)
            val label = activity.getString(ImportAgain.INSTANCE.labelRes)
            if (ChannelProvider.showSnackbar(host, message, label, 4) == ButtonResult.ActionPerformed) {
                // The picker is reopened, accepting any type, only when the action is pressed; a
                // dismissed snackbar does nothing.
                activity.permissionLauncher.launchContract(arrayOf("*/*"))
            }
        } else {
            snackbars.emit(value)
        }
    }
}
