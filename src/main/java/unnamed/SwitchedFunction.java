package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.io.Closeable;
import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One two-argument function whose behaviour is chosen by kind. first, second and third are cast
 * per case, so kind must match the objects supplied.
 */
public final class SwitchedFunction implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchedFunction(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        boolean z = false;
        switch (i) {
            case 0:
                AppVpnService appVpnService = (AppVpnService) this.first;
                StorageManager storageManager = (StorageManager) this.second;
                SessionRecord session = (SessionRecord) this.third;
                String str = (String) obj;
                String str2 = (String) obj2;
                int i2 = AppVpnService.DISABLED_FLAG;
                // Both strings are null-checked up front. obj2's bytes are evaluated as the tunnel
                // profile.
                str.getClass();
                str2.getClass();
                // An empty TunnelResult means no tunnel was established; every early exit returns
                // it.
                TunDescriptor emptyResult = new TunDescriptor();
                // getOrThrow runs before the try, so a profile evaluation failure propagates out
                // rather than being reported as NEGOTIATION_FAILED.
                SplitTunnelConfig config = appVpnService.getTransport().evaluateProfile(str2.getBytes(java.nio.charset.Charset.defaultCharset())).getOrThrow();
                try {
                    List list = PrivateNetworks.computeSplitTunnelRoutes(config, (Set) storageManager.secondary);
                    // A non-empty list in holder asks for a DNS server. If none can be found, that
                    // is only logged and setup continues.
                    boolean z2 = ((ArrayList) storageManager.holder).isEmpty() ^ true;
                    Inet4Address inetAddress = PrivateNetworks.selectDnsServer(config, list, z2, str);
                    if (z2 && config.dnsServers.isEmpty() && inetAddress == null) {
                        Log.w("DreyVpnVpnService", "virtual_dns_unavailable");
                    }
                    SessionController sessionController = appVpnService.getSessionController();
                    sessionController.getClass();
                    // Under the controller lock, check that this session is still the active one
                    // and is not in a terminal state. If not, no tunnel is opened.
                    synchronized (sessionController.lock) {
                        if (GeneralUtils.areEqual(sessionController.currentSession, session)) {
                            ConnectionState connectionState = (ConnectionState) sessionController.stateHolder.state;
                            if (connectionState != null && !ConnectionStateTable.isTerminal(connectionState)) {
                                z = true;
                            }
                        }
                    }
                    if (!z) {
                        return emptyResult;
                    }
                    ParcelFileDescriptor establishTunnel = appVpnService.establishTunnel(session.id, config, list, str, inetAddress);
                    if (establishTunnel == null) {
                        return emptyResult;
                    }
                    // On Attached, the previous descriptor is closed and any close error is
                    // ignored, so it cannot stop the new tunnel from being returned.
                    TunDecision attachResult = appVpnService.getSessionController().publishTunDescriptor(session, establishTunnel);
                    if (attachResult instanceof TunReadyDecision) {
                        try {
                            Closeable closeable = ((TunReadyDecision) attachResult).handle;
                            if (closeable != null) {
                                closeable.close();
                            }
                        } catch (Throwable unused) {
                        }
                        try {
                            Log.i("DreyVpnVpnService", "negotiated_tun_established");
                            return new TunDescriptor(establishTunnel.getFd(), inetAddress);
                        } catch (NotRoutedException e) {
                            Log.e("DreyVpnVpnService", "negotiated_dns_rejected:" + e.code.name());
                            SessionController sessionController2 = appVpnService.getSessionController();
                            FailureReason errorCode = NotRoutedReason.INSTANCE;
                            sessionController2.getClass();
                            ArrayList arrayList = new ArrayList();
                            synchronized (sessionController2.lock) {
                                if (!GeneralUtils.areEqual(sessionController2.currentSession, session)) {
                                    return emptyResult;
                                }
                                sessionController2.lastFailure = errorCode;
                                arrayList.add(new PlannedEffect(null, new SessionFailed(session.id, errorCode)));
                            }
                            sessionController2.applyEffects(arrayList);
                            return emptyResult;
                        }
                    }
                    // On Rejected, the newly opened descriptor is closed here and close errors are
                    // ignored.
                    if (attachResult.equals(CancelledDecision.INSTANCE)) {
                        try {
                            establishTunnel.close();
                            return emptyResult;
                        } catch (Throwable unused2) {
                            return emptyResult;
                        }
                    }
                    // Any other attach result is treated as an illegal state transition.
                    throw new IllegalStateTransitionException();
                } catch (NotRoutedException e2) {
                    Log.e("DreyVpnVpnService", "negotiated_dns_rejected:" + e2.code.name());
                    SessionController sessionController22 = appVpnService.getSessionController();
                    FailureReason errorCode2 = NotRoutedReason.INSTANCE;
                    sessionController22.getClass();
                    ArrayList arrayList2 = new ArrayList();
                    synchronized (sessionController22.lock) {
                        if (!GeneralUtils.areEqual(sessionController22.currentSession, session)) {
                            return emptyResult;
                        }
                        sessionController22.lastFailure = errorCode2;
                        arrayList2.add(new PlannedEffect(null, new SessionFailed(session.id, errorCode2)));
                    }
                    sessionController22.applyEffects(arrayList2);
                    return emptyResult;
                }
            case 3:
                ScopeProvider scopeProvider = (ScopeProvider) this.first;
                TaskFactory taskFactory = (TaskFactory) this.second;
                Transform transform = (Transform) this.third;
                ((Integer) obj2).getClass();
                HomeScreens.ProfileContent(scopeProvider, taskFactory, transform, (ContentScope) obj, Bits.updateChangedFlags(1));
                return UnitValue.INSTANCE;
            case 5:
                Profile profile = (Profile) this.first;
                Transform transform2 = (Transform) this.second;
                AwaitAction awaitAction = (AwaitAction) this.third;
                ((Integer) obj2).getClass();
                TaskRunner.ProfileItem(profile, transform2, awaitAction, (ContentScope) obj, Bits.updateChangedFlags(385));
                return UnitValue.INSTANCE;
            case 6:
                TaskFactory taskFactory2 = (TaskFactory) this.first;
                Profile profile2 = (Profile) this.second;
                MutableValue selectedState2 = (MutableValue) this.third;
                ContentScope contentScope2 = (ContentScope) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (contentScope2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    // The click action is recreated only when the task factory or profile instance
                    // changes.
                    boolean h2 = contentScope2.changedInstance(taskFactory2) | contentScope2.changedInstance(profile2);
                    Object remembered2 = contentScope2.rememberedValue();
                    if (h2 || remembered2 == Composers.EMPTY) {
                        remembered2 = new ContainsProfileAction(taskFactory2, profile2, selectedState2, 11);
                        contentScope2.updateRememberedValue(remembered2);
                    }
                    ArrangementUtil.iconButton((AwaitAction) remembered2, null, false, null, null, null, MathUtil.buttonContent, contentScope2, 805306368, 510);
                } else {
                    contentScope2.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
        }
        throw new UnsupportedOperationException("kind " + this.kind);
    }
}
