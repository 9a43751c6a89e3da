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
public final class SwitchedFunction implements BinaryFunction {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * This constructor ignores its fourth argument; the fifth becomes kind.
     */
    public SwitchedFunction(Object obj, Object obj2, LambdaBase obj3, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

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
                Session session = (Session) this.third;
                String str = (String) obj;
                String str2 = (String) obj2;
                int i2 = AppVpnService.DISABLED_FLAG;
                // Both strings are null-checked up front. obj2's bytes are evaluated as the tunnel
                // profile.
                str.getClass();
                str2.getClass();
                // An empty TunnelResult means no tunnel was established; every early exit returns
                // it.
                TunnelResult emptyResult = new TunnelResult();
                // getOrThrow runs before the try, so a profile evaluation failure propagates out
                // rather than being reported as NEGOTIATION_FAILED.
                TunnelConfig config = appVpnService.getTransport().evaluateProfile(str2.getBytes(TextCharsets.DEFAULT_CHARSET)).getOrThrow();
                try {
                    List list = PrivateNetworks.computeSplitTunnelRoutes(config, CollectionUtils.toList((Iterable) (Set) storageManager.secondary));
                    // A non-empty list in holder asks for a DNS server. If none can be found, that
                    // is only logged and setup continues.
                    boolean z2 = CollectionUtils.copyList((ArrayList) storageManager.holder).isEmpty() ^ true;
                    Inet4Address inetAddress = PrivateNetworks.selectDnsServer(config, list, z2, str);
                    if (z2 && config.dnsServers.isEmpty() && inetAddress == null) {
                        Log.w("DreyVpnVpnService", "virtual_dns_unavailable");
                    }
                    SessionController sessionController = appVpnService.getSessionController();
                    sessionController.getClass();
                    // Under the controller lock, check that this session is still the active one
                    // and is not in a terminal state. If not, no tunnel is opened.
                    synchronized (sessionController.lock) {
                        if (GeneralUtils.areEqual(sessionController.activeSession, session)) {
                            ConnectionState connectionState = (ConnectionState) sessionController.stateHolder.value;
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
                    AttachResult attachResult = appVpnService.getSessionController().attachTunnel(session, establishTunnel);
                    if (attachResult instanceof Attached) {
                        try {
                            Closeable closeable = ((Attached) attachResult).previous;
                            if (closeable != null) {
                                closeable.close();
                            }
                        } catch (Throwable unused) {
                        }
                        try {
                            Log.i("DreyVpnVpnService", "negotiated_tun_established");
                            return new TunnelResult(establishTunnel.getFd(), inetAddress);
                        } catch (NegotiationException e) {
                            Log.e("DreyVpnVpnService", "negotiated_dns_rejected:" + e.code.name());
                            SessionController sessionController2 = appVpnService.getSessionController();
                            ErrorCode errorCode = ErrorCode.NEGOTIATION_FAILED;
                            sessionController2.getClass();
                            ArrayList arrayList = new ArrayList();
                            synchronized (sessionController2.lock) {
                                if (!GeneralUtils.areEqual(sessionController2.activeSession, session)) {
                                    return emptyResult;
                                }
                                sessionController2.lastError = errorCode;
                                arrayList.add(new PlannedEffect(null, new SessionFailed(session.id, errorCode)));
                            }
                            sessionController2.applyEffects(arrayList);
                            return emptyResult;
                        }
                    }
                    // On Rejected, the newly opened descriptor is closed here and close errors are
                    // ignored.
                    if (attachResult.equals(Rejected.INSTANCE)) {
                        try {
                            establishTunnel.close();
                            return emptyResult;
                        } catch (Throwable unused2) {
                            return emptyResult;
                        }
                    }
                    // Any other attach result is treated as an illegal state transition.
                    throw new IllegalStateTransitionException();
                } catch (NegotiationException e2) {
                    Log.e("DreyVpnVpnService", "negotiated_dns_rejected:" + e2.code.name());
                    SessionController sessionController22 = appVpnService.getSessionController();
                    ErrorCode errorCode2 = ErrorCode.NEGOTIATION_FAILED;
                    sessionController22.getClass();
                    ArrayList arrayList2 = new ArrayList();
                    synchronized (sessionController22.lock) {
                        if (!GeneralUtils.areEqual(sessionController22.activeSession, session)) {
                            return emptyResult;
                        }
                        sessionController22.lastError = errorCode2;
                        arrayList2.add(new PlannedEffect(null, new SessionFailed(session.id, errorCode2)));
                    }
                    sessionController22.applyEffects(arrayList2);
                    return emptyResult;
                }
            case 1:
                CallbackHolder callbackHolder = (CallbackHolder) this.first;
                ScreenModel screenModel = (ScreenModel) this.second;
                ComposableBlock block = (ComposableBlock) this.third;
                ((Integer) obj2).getClass();
                ArrangementUtil.screenContent(callbackHolder, screenModel, block, (ContentScope) obj, Bits.updateChangedFlags(385));
                return UnitValue.INSTANCE;
            case 2:
                DragNode dragNode = (DragNode) this.first;
                LongHolder lastPosition = (LongHolder) this.second;
                VelocityTrack tracker = (VelocityTrack) this.third;
                PointerChange change = (PointerChange) obj;
                OffsetValue delta = (OffsetValue) obj2;
                // If the node's root position moved since the last event, the offset shifts by the
                // same amount. Example: last (0,0), now (5,0) adds (5,0) to the offset.
                long d = ColorUtils.requireLayoutCoordinates(dragNode).toRootOffset(0L);
                if (!OffsetValue.isEqual(d, lastPosition.value)) {
                    long d2 = OffsetValue.minus(d, lastPosition.value);
                    dragNode.offset = OffsetValue.plus(dragNode.offset, d2);
                }
                lastPosition.value = d;
                // Velocity is tracked against the adjusted offset. The raw delta goes to the sink
                // only when one is set.
                NodeUtils.trackVelocity(tracker, change, dragNode.offset);
                EventSink sink = dragNode.events;
                if (sink != null) {
                    sink.trySend(new DragDelta(delta.packed));
                }
                return UnitValue.INSTANCE;
            case 3:
                ScopeProvider scopeProvider = (ScopeProvider) this.first;
                TaskFactory taskFactory = (TaskFactory) this.second;
                Transform transform = (Transform) this.third;
                ((Integer) obj2).getClass();
                HomeScreens.ProfileContent(scopeProvider, taskFactory, transform, (ContentScope) obj, Bits.updateChangedFlags(1));
                return UnitValue.INSTANCE;
            case 4:
                NavigatorState navigatorState = (NavigatorState) this.first;
                ProfileListState profileListState = (ProfileListState) this.second;
                MutableStateValue selectedState = (MutableStateValue) this.third;
                ContentScope contentScope = (ContentScope) obj;
                int intValue = ((Integer) obj2).intValue();
                // The content runs only when the changed bits call for it; otherwise the group is
                // skipped as a whole.
                if (contentScope.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    boolean h = contentScope.changedInstance(navigatorState) | contentScope.changedInstance(profileListState);
                    Object remembered = contentScope.rememberedValue();
                    // The click action is recreated only when the navigator or list state instance
                    // changes.
                    if (h || remembered == Composers.EMPTY) {
                        remembered = new ProfileSelectionAction(navigatorState, profileListState, selectedState, 8);
                        contentScope.updateRememberedValue(remembered);
                    }
                    ArrangementUtil.iconButton((AwaitAction) remembered, null, false, null, null, null, StateFlowFactory.buttonContent, contentScope, 805306368, 510);
                } else {
                    contentScope.skipToGroupEnd();
                }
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
                MutableStateValue selectedState2 = (MutableStateValue) this.third;
                ContentScope contentScope2 = (ContentScope) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (contentScope2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    // The click action is recreated only when the task factory or profile instance
                    // changes.
                    boolean h2 = contentScope2.changedInstance(taskFactory2) | contentScope2.changedInstance(profile2);
                    Object remembered2 = contentScope2.rememberedValue();
                    if (h2 || remembered2 == Composers.EMPTY) {
                        remembered2 = new ProfileSelectionAction(taskFactory2, profile2, selectedState2, 11);
                        contentScope2.updateRememberedValue(remembered2);
                    }
                    ArrangementUtil.iconButton((AwaitAction) remembered2, null, false, null, null, null, MathUtil.buttonContent, contentScope2, 805306368, 510);
                } else {
                    contentScope2.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            default:
                // consumed holds the total scrolled so far, so each call scrolls only the
                // remainder. Example: value 30, consumed 10 scrolls 20; if 15 is taken, consumed
                // becomes 25.
                FloatHolder consumed = (FloatHolder) this.first;
                ScrollLogic scrollLogic = (ScrollLogic) this.second;
                ScrollScopeImpl scrollScope = (ScrollScopeImpl) this.third;
                float floatValue = ((Float) obj).floatValue();
                ((Float) obj2).getClass();
                long scrollOffset = scrollLogic.toOffset(scrollLogic.reverseIfNeeded(floatValue - consumed.value));
                ScrollLogic scrollLogic2 = scrollScope.state;
                // The result is reversed again so that consumed stays in the caller's direction.
                float d3 = scrollLogic.reverseIfNeeded(scrollLogic.toFloat(scrollLogic2.performScroll(scrollLogic2.scrollSource, scrollOffset, 1)));
                consumed.value += d3;
                return UnitValue.INSTANCE;
        }
    }
}
