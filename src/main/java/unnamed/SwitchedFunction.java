/*
 * Two-argument function whose behavior is chosen by kind; the three captured objects are cast
 * differently for each kind. Kind 0 turns a tunnel address and profile text into a TunDescriptor
 * for a VPN session: it evaluates the profile, works out routes and a DNS server, confirms under
 * the controller lock that the session is still current and live, then establishes and publishes
 * the tunnel. Kinds 3 and 5 render profile content, kind 6 renders an icon button with a
 * remembered action, and any other kind throws.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.io.Closeable;
import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SwitchedFunction implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchedFunction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // Set to true only when kind 0's session check succeeds.
        boolean stillCurrent = false;
        switch (kind) {
            case 0:
                AppVpnService appVpnService = (AppVpnService) this.first;
                StorageManager storageManager = (StorageManager) this.second;
                SessionRecord session = (SessionRecord) this.third;
                String tunAddress = (String) p1;
                String profileText = (String) p2;
                // Both strings are null-checked up front. profileText's bytes are evaluated as the
                // tunnel profile.
                tunAddress.getClass();
                profileText.getClass();
                // Every non-success exit of kind 0 returns this empty descriptor rather than null.
                TunDescriptor emptyResult = new TunDescriptor();
                // Evaluation sits outside the try, so anything thrown by evaluateProfile or
                // getOrThrow reaches the caller without being recorded as a session failure.
                SplitTunnelConfig config = appVpnService.getTransport().evaluateProfile(profileText.getBytes(java.nio.charset.Charset.defaultCharset())).getOrThrow();
                try {
                    List list = PrivateNetworks.computeSplitTunnelRoutes(config, (Set) storageManager.secondary);
                    // DNS counts as requested when the holder list is non-empty.
                    boolean dnsRequested = ((ArrayList) storageManager.holder).isEmpty() ^ true;
                    Inet4Address inetAddress = PrivateNetworks.selectDnsServer(config, list, dnsRequested, tunAddress);
                    // Only a warning is logged; setup continues with a null DNS address.
                    if (dnsRequested && config.dnsServers.isEmpty() && inetAddress == null) {
                        Log.w("DreyVpnVpnService", "virtual_dns_unavailable");
                    }
                    SessionController sessionController = appVpnService.getSessionController();
                    sessionController.getClass();
                    // The session must still be the controller's current one, with a non-null,
                    // non-terminal state. Only this check runs under the lock; the tunnel is
                    // established after the lock is released.
                    synchronized (sessionController.lock) {
                        if (GeneralUtils.areEqual(sessionController.currentSession, session)) {
                            ConnectionState connectionState = sessionController.stateHolder.state;
                            if (connectionState != null && !ConnectionStateTable.isTerminal(connectionState)) {
                                stillCurrent = true;
                            }
                        }
                    }
                    if (!stillCurrent) {
                        return emptyResult;
                    }
                    ParcelFileDescriptor tunnel = appVpnService.establishTunnel(session.id, config, list, tunAddress, inetAddress);
                    if (tunnel == null) {
                        return emptyResult;
                    }
                    TunDecision attachResult = appVpnService.getSessionController().publishTunDescriptor(session, tunnel);
                    // On TunReadyDecision the handle it carries is closed, with any error ignored,
                    // and the tunnel's fd is returned together with the chosen DNS address.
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
                            return new TunDescriptor(tunnel.getFd(), inetAddress);
                        } catch (NotRoutedException e) {
                            Log.e("DreyVpnVpnService", "negotiated_dns_rejected:" + e.code.name());
                            SessionController controller = appVpnService.getSessionController();
                            FailureReason errorCode = NotRoutedReason.INSTANCE;
                            controller.getClass();
                            ArrayList effects = new ArrayList();
                            synchronized (controller.lock) {
                                if (!GeneralUtils.areEqual(controller.currentSession, session)) {
                                    return emptyResult;
                                }
                                controller.lastFailure = errorCode;
                                effects.add(new PlannedEffect(null, new SessionFailed(session.id, errorCode)));
                            }
                            controller.applyEffects(effects);
                            return emptyResult;
                        }
                    }
                    // On CancelledDecision the new tunnel is closed, close failures are ignored,
                    // and the empty result is returned; any other decision type throws
                    // IllegalStateTransitionException.
                    if (attachResult.equals(CancelledDecision.INSTANCE)) {
                        try {
                            tunnel.close();
                            return emptyResult;
                        } catch (Throwable unused) {
                            return emptyResult;
                        }
                    }
                    throw new IllegalStateTransitionException();
                } catch (NotRoutedException e) {
                    Log.e("DreyVpnVpnService", "negotiated_dns_rejected:" + e.code.name());
                    SessionController sessionController = appVpnService.getSessionController();
                    FailureReason errorCode = NotRoutedReason.INSTANCE;
                    sessionController.getClass();
                    ArrayList effects = new ArrayList();
                    synchronized (sessionController.lock) {
                        if (!GeneralUtils.areEqual(sessionController.currentSession, session)) {
                            return emptyResult;
                        }
                        sessionController.lastFailure = errorCode;
                        effects.add(new PlannedEffect(null, new SessionFailed(session.id, errorCode)));
                    }
                    sessionController.applyEffects(effects);
                    return emptyResult;
                }
            case 3:
                ScopeProvider scopeProvider = (ScopeProvider) this.first;
                TaskFactory taskFactory = (TaskFactory) this.second;
                Transform transform = (Transform) this.third;
                ((Integer) p2).getClass();
                // p2 is only null-checked; ProfileContent receives flags that
                // Bits.updateChangedFlags derives from a fixed value, not from p2.
                HomeScreens.ProfileContent(scopeProvider, taskFactory, transform, (ContentScope) p1, Bits.updateChangedFlags(1));
                return UnitValue.INSTANCE;
            case 5:
                Profile profile = (Profile) this.first;
                Transform onSelect = (Transform) this.second;
                AwaitAction awaitAction = (AwaitAction) this.third;
                ((Integer) p2).getClass();
                // Same pattern as kind 3, with a different fixed flag value.
                TaskRunner.ProfileItem(profile, onSelect, awaitAction, (ContentScope) p1, Bits.updateChangedFlags(385));
                return UnitValue.INSTANCE;
            case 6:
                TaskFactory factory = (TaskFactory) this.first;
                Profile rowProfile = (Profile) this.second;
                MutableValue selectedState = (MutableValue) this.third;
                ContentScope contentScope = (ContentScope) p1;
                int flags = ((Integer) p2).intValue();
                // flags & 1, and whether flags & 3 equals 2, are passed to shouldExecute; when it
                // returns false, the group is skipped to its end.
                if (contentScope.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    boolean inputsChanged = contentScope.changedInstance(factory) | contentScope.changedInstance(rowProfile);
                    Object remembered = contentScope.rememberedValue();
                    // The remembered action is rebuilt when the factory or profile instance
                    // changes; a new selectedState alone does not trigger a rebuild.
                    if (inputsChanged || remembered == Composers.EMPTY) {
                        remembered = new ContainsProfileAction(factory, rowProfile, selectedState, 11);
                        contentScope.updateRememberedValue(remembered);
                    }
                    ArrangementUtil.iconButton((AwaitAction) remembered, null, false, null, null, null, MathUtil.buttonContent, contentScope, 805306368, 510);
                } else {
                    contentScope.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
        }
        // Any kind other than 0, 3, 5 and 6 ends here.
        throw new UnsupportedOperationException("kind " + this.kind);
    }
}
