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

    public VpnStateChangeHandler(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, i2, cls, obj, str, str2);
        this.kind = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        switch (this.kind) {
            case 1:
                long longValue = ((Number) obj).longValue();
                ConnectionStatus state = (ConnectionStatus) obj2;
                // A null state fails right away with NullPointerException.
                state.getClass();
                VpnSessionManager vpnSessionManager = (VpnSessionManager) this.receiver;
                VpnStateListener listener;
                Object obj3 = vpnSessionManager.lock;
                synchronized (obj3) {
                    Long l = vpnSessionManager.sessionId;
                    // States are dropped when there is no session, the id belongs to another
                    // session, or no listener is set. Returning inside synchronized still releases
                    // the lock.
                    if (l == null || longValue != l.longValue() || (listener = vpnSessionManager.stateListener) == null) {
                        return UnitValue.INSTANCE;
                    }
                    // Both counters rise under the lock. A thread that re-enters twice holds a
                    // count of 2 in threadHoldCounts.
                    vpnSessionManager.activeCallers++;
                    Thread currentThread = Thread.currentThread();
                    LinkedHashMap linkedHashMap = vpnSessionManager.threadHoldCounts;
                    Integer num = (Integer) linkedHashMap.get(currentThread);
                    if (num != null) {
                        i = num.intValue();
                    } else {
                        i = 0;
                    }
                    linkedHashMap.put(currentThread, Integer.valueOf(i + 1));
                }
                // the service is called outside the lock; the hold count marks the call in progress
                try {
                    int i2 = listener.kind;
                    AppVpnService appVpnService = listener.service;
                    switch (i2) {
                        case 0:
                            int i3 = AppVpnService.DISABLED_FLAG;
                            // Both listener kinds forward the state to onNativeState in the same
                            // way.
                            appVpnService.onNativeState(longValue, state);
                            break;
                        default:
                            int i4 = AppVpnService.DISABLED_FLAG;
                            appVpnService.onNativeState(longValue, state);
                            break;
                    }
                } catch (Throwable th) {
                    // If the service throws, the same counts are undone before the throwable is
                    // rethrown.
                    Object obj5 = vpnSessionManager.lock;
                    synchronized (obj5) {
                        vpnSessionManager.activeCallers--;
                        Thread currentThread3 = Thread.currentThread();
                        Object obj6 = vpnSessionManager.threadHoldCounts.get(currentThread3);
                        if (obj6 != null) {
                            int intValue2 = ((Number) obj6).intValue() - 1;
                            LinkedHashMap linkedHashMap3 = vpnSessionManager.threadHoldCounts;
                            // A count of zero removes the thread's entry. The map then holds only
                            // threads with a call in progress.
                            if (intValue2 == 0) {
                                linkedHashMap3.remove(currentThread3);
                            } else {
                                linkedHashMap3.put(currentThread3, Integer.valueOf(intValue2));
                            }
                            // notifyAll wakes any thread waiting on the lock for in-progress calls
                            // to finish.
                            vpnSessionManager.lock.notifyAll();
                            throw th;
                        }
                        // A missing entry means the increment and decrement are out of step. In
                        // that case this exception is thrown in place of the original.
                        throw new IllegalArgumentException("Required value was null.");
                    }
                }
                // On the normal path the counts are undone exactly as in the catch path.
                synchronized (vpnSessionManager.lock) {
                    vpnSessionManager.activeCallers--;
                    Thread currentThread2 = Thread.currentThread();
                    Object obj4 = vpnSessionManager.threadHoldCounts.get(currentThread2);
                    if (obj4 != null) {
                        int intValue = ((Number) obj4).intValue() - 1;
                        LinkedHashMap linkedHashMap2 = vpnSessionManager.threadHoldCounts;
                        if (intValue == 0) {
                            linkedHashMap2.remove(currentThread2);
                        } else {
                            linkedHashMap2.put(currentThread2, Integer.valueOf(intValue));
                        }
                        vpnSessionManager.lock.notifyAll();
                    } else {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                }
                return UnitValue.INSTANCE;
            default:
                String permission2 = (String) obj;
                String str = (String) obj2;
                // A null profile id fails here before any work is launched.
                permission2.getClass();
                MainActivity mainActivity2 = (MainActivity) this.receiver;
                int i6 = MainActivity.initialFlags;
                mainActivity2.getClass();
                CharUtils.launch(CharUtils.lifecycleScope(mainActivity2), DispatcherPool.background, new MainActivityTask(mainActivity2, permission2, str, null, 3), 2);
                return UnitValue.INSTANCE;
        }
    }
}
