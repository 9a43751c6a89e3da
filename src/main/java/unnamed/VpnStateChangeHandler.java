/*
 * Dispatches a two-argument call by kind. Kind 1 forwards a native state for a session to the
 * service behind the VpnSessionManager's listener; any other kind starts a MainActivity background
 * task for a profile id and an alias. For kind 1 the manager's lock guards its session id,
 * listener, caller count and per-thread hold counts. The code checks and registers under the lock,
 * calls the service outside it, then unregisters under the lock and wakes waiters on both normal
 * and thrown exits.
 */
package unnamed;

import com.renvoria.dreyvpn.MainActivity;
import com.renvoria.dreyvpn.vpn.AppVpnService;
import com.renvoria.dreyvpn.vpn.VpnSessionManager;

import java.util.LinkedHashMap;

/**
 * One function-reference class for four callbacks, chosen by kind. 0 is a focus change on a
 * FocusableNode and 1 is a native VPN state for VpnSessionManager. 2 is a task of MainActivity,
 * and any other value renames a profile for MainActivity: the profile's id and its new alias.
 */
public final class VpnStateChangeHandler extends LambdaBase implements Function2 {
    public final int kind;

    public VpnStateChangeHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int holdCount;
        switch (this.kind) {
            case 1:
                // A missing current id, an id other than the manager's current one, or no listener
                // ends the call with no effect and nothing registered.
                long sessionId = ((Number) first).longValue();
                ConnectionStatus state = (ConnectionStatus) second;
                // getClass throws on a null state before the lock is taken.
                state.getClass();
                VpnSessionManager vpnSessionManager = (VpnSessionManager) this.receiver;
                VpnStateListener listener;
                synchronized (vpnSessionManager.lock) {
                    Long currentId = vpnSessionManager.sessionId;
                    if (currentId == null || sessionId != currentId.longValue() || (listener = vpnSessionManager.stateListener) == null) {
                        return UnitValue.INSTANCE;
                    }
                    // activeCallers and this thread's hold count rise together, so nested calls
                    // are counted: a thread already holding 1 moves to 2 and needs two matching
                    // decrements.
                    vpnSessionManager.activeCallers++;
                    Thread currentThread = Thread.currentThread();
                    LinkedHashMap holdCounts = vpnSessionManager.threadHoldCounts;
                    Integer held = (Integer) holdCounts.get(currentThread);
                    if (held != null) {
                        holdCount = held.intValue();
                    } else {
                        holdCount = 0;
                    }
                    holdCounts.put(currentThread, Integer.valueOf(holdCount + 1));
                }
                // the service is called outside the lock; the hold count marks the call in progress
                try {
                    int listenerKind = listener.kind;
                    AppVpnService appVpnService = listener.service;
                    // Both listener kinds make the same onNativeState call.
                    switch (listenerKind) {
                        case 0:
                            appVpnService.onNativeState(sessionId, state);
                            break;
                        default:
                            appVpnService.onNativeState(sessionId, state);
                            break;
                    }
                } catch (Throwable th) {
                    synchronized (vpnSessionManager.lock) {
                        vpnSessionManager.activeCallers--;
                        Thread currentThread = Thread.currentThread();
                        Object held = vpnSessionManager.threadHoldCounts.get(currentThread);
                        if (held != null) {
                            int remaining = ((Number) held).intValue() - 1;
                            LinkedHashMap holdCounts = vpnSessionManager.threadHoldCounts;
                            // When a count reaches 0 the thread's key is removed, so no thread
                            // stays mapped to 0.
                            if (remaining == 0) {
                                holdCounts.remove(currentThread);
                            } else {
                                holdCounts.put(currentThread, Integer.valueOf(remaining));
                            }
                            vpnSessionManager.lock.notifyAll();
                            throw th;
                        }
                        throw new IllegalArgumentException("Required value was null.");
                    }
                }
                // The normal exit mirrors the failure path; notifyAll runs only when the thread
                // has an entry.
                synchronized (vpnSessionManager.lock) {
                    vpnSessionManager.activeCallers--;
                    Thread currentThread = Thread.currentThread();
                    Object held = vpnSessionManager.threadHoldCounts.get(currentThread);
                    if (held != null) {
                        int remaining = ((Number) held).intValue() - 1;
                        LinkedHashMap holdCounts = vpnSessionManager.threadHoldCounts;
                        if (remaining == 0) {
                            holdCounts.remove(currentThread);
                        } else {
                            holdCounts.put(currentThread, Integer.valueOf(remaining));
                        }
                        vpnSessionManager.lock.notifyAll();
                    } else {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                }
                return UnitValue.INSTANCE;
            default:
                String profileId = (String) first;
                String alias = (String) second;
                // A null profile id fails here before any work is launched.
                profileId.getClass();
                MainActivity activity = (MainActivity) this.receiver;
                activity.getClass();
                // Only the id and the activity are null-checked here, so a null alias is passed
                // into MainActivityTask as it stands. The task is launched in the activity's
                // lifecycle scope on the background dispatcher.
                CharUtils.launch(CharUtils.lifecycleScope(activity), DispatcherPool.background, new MainActivityTask(activity, profileId, alias, null, 3), 2);
                return UnitValue.INSTANCE;
        }
    }
}
