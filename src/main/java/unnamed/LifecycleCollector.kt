/*
 * Implements a suspend function object whose behaviour depends on kind, and only kind 5 does any
 * work. In that case third is the MainActivity, fourth is a profile id and fifth is an optional
 * fallback id. invoke looks the profile up in the repository's current state and gets an
 * OvpnResult from CharUtils.withContext on DispatcherPool.background. If the scope and selection
 * checks still pass, it starts the connection, switches to the fallback profile, or resets or
 * clears the connection state.
 */
package unnamed

import com.renvoria.dreyvpn.MainActivity
import java.io.Serializable

class LifecycleCollector : suspend (Any?) -> Any? {

    /**
     * Selects the branch in invoke; any value other than 5 makes invoke return Unit without
     * touching its arguments.
     */
    @JvmField
    val kind: Int


    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    @JvmField
    val fifth: Any?


    constructor(third: Any?, fourth: Serializable?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            5 -> {
                val scope = receiver as Scope
                val activity = third as MainActivity
                val profileId = fourth as String
                // Works on a snapshot of the repository state; when no profile has profileId, Unit
                // is returned before any background work starts.
                val profile = (activity.getProfileRepository().state.value as ProfileState).profiles
                    .firstOrNull { (it as Profile).id == profileId } as Profile?
                    ?: return Unit
                // Suspends until the ProfileTaskContinuation finishes; a result that is not an
                // OvpnResult throws ClassCastException.
                val outcome = CharUtils.withContext(
                    DispatcherPool.background,
                    ProfileTaskContinuation(activity, profileId, null, 8)
                ) as OvpnResult
                if (GeneralUtils.isActive(scope)) {
                    // Only act if nothing else is running and the profile is still the active one
                    if (!activity.getStateMachine().isActive() &&
                        (activity.getProfileRepository().state.value as ProfileState).selectedName == profileId
                    ) {
                        // The when has no else branch, so an OvpnResult matching none of the three
                        // cases leaves all state as it is.
                        when (outcome) {
                            is OvpnFound -> {
                                activity.getConnectionState().start(outcome, profileId)
                                activity.requestRoute(profileId)
                            }

                            OvpnMissing.INSTANCE -> {
                                val fallbackId = fifth as String?
                                if (fallbackId != null) {
                                    activity.getProfileRepository().selectProfile(fallbackId)
                                    val manager = activity.getConnectionState()
                                    // The pending reset and the state swap happen under
                                    // manager.lock, so other code holding that lock sees both or
                                    // neither. The loop retries compareAndSet until no concurrent
                                    // write landed between the read and the swap.
                                    synchronized(manager.lock) {
                                        manager.pending = null
                                        val state = manager.state
                                        do {
                                            val current = state.value
                                        } while (!state.compareAndSet(current, SessionState.copy(current as SessionState, null, null, false, null, false, 511)))
                                    }
                                } else {
                                    activity.getConnectionState().reset()
                                }
                            }

                            OvpnError.INSTANCE -> {
                                val fallbackId = fifth as String?
                                if (fallbackId != null) {
                                    activity.getProfileRepository().selectProfile(fallbackId)
                                } else {
                                    activity.getConnectionState().clearResult()
                                }
                            }
                        }
                        return Unit
                    }
                }
            }

        }
        return Unit
    }
}
