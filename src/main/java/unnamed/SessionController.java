/*
 * Every entry point follows one shape: it gathers PlannedEffects in a list while holding lock,
 * then calls applyEffects after releasing it, so the app, the notices and the teardown are called
 * outside the lock. currentSession is compared by identity and acts as the token that ties effects
 * and TUN handoffs to one session. Once it changes, stale effects and late TUNs are dropped.
 */
package unnamed;

import android.app.Service;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The VPN service's one session at a time. It accepts or refuses a start, owns the session's
 * TUN, and plans what a start, a native state, a failure or a stop means: the app's state
 * machine, the foreground notice, saved credentials and the teardown. Plans are made under lock
 * and applied by applyEffects after it is released.
 */
public final class SessionController {
    public final Object lock = new Object();
    public final AppVpnService service;
    public final ComponentHolder notices;
    /**
     * The session id and phase for the app; clearSession in planTeardown resets them.
     */
    public final SessionTracker stateHolder = new SessionTracker();
    /**
     * The running session, or null when none runs. Only the record handed out in a ProceedDecision
     * matches it.
     */
    public SessionRecord currentSession;
    public Integer startId;
    public boolean localSession;
    public boolean nativeReady;
    public FailureReason lastFailure;
    /**
     * The TUN owned while a session runs; planTeardown passes it to the StopEvent, which closes
     * it.
     */
    public ParcelFileDescriptor tun;

    public SessionController(AppVpnService service) {
        this.service = service;
        // Kind 30: the notices and credential helpers of ComponentHolder, bound to the service.
        this.notices = new ComponentHolder(30, service);
    }

    /**
     * A positive id starts a session when none runs, and its Connecting notice goes up at once
     * since the service was started in the foreground. Any other start is refused: the app's
     * request for it fails, and with no session running the service shows a failure notice and
     * stops.
     */
    public ConnectDecision requestConnect(long sessionId, int startId) {
        ArrayList effects = new ArrayList();
        ConnectDecision decision;
        synchronized (lock) {
            // A running session always wins, and the refusal carries that session's phase.
            if (currentSession != null) {
                // The app's new request ends here; the session that runs keeps its own.
                if (sessionId > 0L && sessionId != currentSession.id) {
                    effects.add(new PlannedEffect(null, new StateChange(sessionId, ConnectionStatus.Error)));
                }
                decision = new RejectedDecision(stateHolder.state);
            } else if (sessionId > 0L) {
                // Every field is reset, so nothing from an earlier session carries over into this
                // one.
                SessionRecord session = new SessionRecord(sessionId);
                currentSession = session;
                stateHolder.sessionId = sessionId;
                stateHolder.state = ConnectionState.Preparing;
                this.startId = startId;
                localSession = false;
                nativeReady = false;
                lastFailure = null;
                tun = null;
                // The notice is bound to the session, so it is dropped if the session ends before
                // the effects apply.
                effects.add(new PlannedEffect(session, new StatusNotice(ConnectingState.INSTANCE)));
                decision = new ProceedDecision(session);
            } else {
                // No session runs and the id is not positive. Both effects are unbound and always
                // run; for example, requestConnect(0, 5) shows the failure notice and stops the
                // service for start 5.
                effects.add(new PlannedEffect(null, new StatusNotice(new FailedState(ErrorCause.INSTANCE))));
                effects.add(new PlannedEffect(null, new StopEvent(startId, null, null, true)));
                decision = new RejectedDecision(null);
            }
        }
        applyEffects(effects);
        return decision;
    }

    /** Gives the TUN to a session that is current and not finished; returns the TUN it replaces. */
    public TunDecision publishTunDescriptor(SessionRecord session, ParcelFileDescriptor descriptor) {
        synchronized (lock) {
            ConnectionState state = stateHolder.state;
            // A session that is not current, one with no state, or one that has finished gets
            // Cancelled, and the new descriptor is not stored.
            if (currentSession != session || state == null || ConnectionStateTable.isTerminal(state)) {
                return CancelledDecision.INSTANCE;
            }
            // The replaced TUN is returned rather than closed, so closing it is left to the
            // caller.
            ParcelFileDescriptor previous = tun;
            tun = descriptor;
            return new TunReadyDecision(previous);
        }
    }

    public void onFailure(SessionRecord session, FailureReason reason) {
        ArrayList effects = new ArrayList();
        synchronized (lock) {
            // A failure from a session that is no longer current is ignored.
            if (currentSession != session) {
                return;
            }
            planFailure(effects, session, reason);
        }
        applyEffects(effects);
    }

    /**
     * Called under lock. With a TUN in place the session's routes stay blocked (BlockedError)
     * until the user disconnects; the notice says so.
     */
    public void planFailure(List effects, SessionRecord session, FailureReason reason) {
        // lastFailure keeps the reason until planTeardown clears it.
        lastFailure = reason;
        stateHolder.state = tun != null ? ConnectionState.BlockedError : ConnectionState.Failed;
        // Bound to the session: the Error completion and the failure notice are skipped if the
        // session ends before the effects apply.
        effects.add(new PlannedEffect(session, new SessionFailed(session.id, reason)));
    }

    /**
     * Called under lock: the session is no longer current, and its teardown is planned; with a
     * startId the service stops for it.
     */
    public void planTeardown(List effects, SessionRecord session, Integer startId) {
        // The Disconnected completion is unbound, so the app hears of it even though
        // currentSession is cleared below.
        effects.add(new PlannedEffect(null, new StateChange(session.id, ConnectionStatus.Disconnected)));
        // The StopEvent takes the TUN before the field is cleared, so stop closes it. The service
        // stops only when a startId is given.
        effects.add(new PlannedEffect(null, new StopEvent(startId, session.id, tun, startId != null)));
        // From here on, any effect in the list that is bound to this session is skipped.
        currentSession = null;
        stateHolder.clearSession(session.id);
        tun = null;
        localSession = false;
        nativeReady = false;
        lastFailure = null;
    }

    /**
     * Ends the current session: a given status goes to the app first. stopService stops the
     * service for startId, also when no session runs.
     */
    public void changeState(Integer startId, ConnectionStatus status, boolean stopService) {
        ArrayList effects = new ArrayList();
        synchronized (lock) {
            SessionRecord session = currentSession;
            // With no session, only the stop runs, and with stopService false it just removes the
            // foreground notice.
            if (session == null) {
                effects.add(new PlannedEffect(null, new StopEvent(startId, null, null, stopService)));
            } else {
                // For example, changeState(3, Error, true) sends Error, then Disconnected, then
                // stops the service for start 3.
                if (status != null) {
                    effects.add(new PlannedEffect(null, new StateChange(session.id, status)));
                }
                planTeardown(effects, session, stopService ? startId : null);
            }
        }
        applyEffects(effects);
    }

    /** An effect bound to a session is skipped once another session (or none) is current. */
    public void applyEffects(List effects) {
        DreyVpnApplication app = (DreyVpnApplication) service.getApplication();
        for (Object item : effects) {
            PlannedEffect planned = (PlannedEffect) item;
            // Unbound effects always run. Bound effects are checked one at a time under the lock,
            // so a session that ends partway through the list skips the rest of its effects.
            if (planned.token != null) {
                synchronized (lock) {
                    if (currentSession != planned.token) {
                        continue;
                    }
                }
            }
            EffectSpec effect = planned.effect;
            // An effect type not matched below is ignored.
            if (effect instanceof StateChange change) {
                app.stateTracker.completeRequest(change.sessionId, change.status);
            } else if (effect instanceof StatusNotice notice) {
                notices.showVpnNotification(notice.state);
            } else if (effect instanceof SessionEstablished established) {
                notices.saveCredentials(established.sessionId);
            } else if (effect instanceof SessionEnded ended) {
                notices.clearStoredCredentials(ended.sessionId);
            } else if (effect instanceof SessionFailed failed) {
                app.stateTracker.completeRequest(failed.sessionId, ConnectionStatus.Error);
                notices.showVpnNotification(new FailedState(failed.reason));
            } else if (effect instanceof StopEvent stop) {
                stop(stop);
            }
        }
    }

    private void stop(StopEvent stop) {
        // Only a stop with a session id disconnects the transport, resets the DNS forwarder and
        // clears the session's records.
        if (stop.sessionId != null) {
            try {
                service.getTransport().disconnectSession(stop.sessionId);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the rest of the teardown still runs.
                Thread.currentThread().interrupt();
            }
            service.getDnsForwarder().reset(null);
            notices.clearActiveSession(stop.sessionId);
            notices.clearPendingSession(stop.sessionId);
        }
        if (stop.tun != null) {
            try {
                stop.tun.close();
            } catch (IOException e) {
                // A failed close is only logged, so the service still leaves the foreground.
                Log.w("DreyVpnVpnService", "tun_close_failed");
            }
        }
        // The foreground notice is removed on every stop, even when the service keeps running.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        if (stop.stopService) {
            if (stop.startId != null) {
                // stopSelfResult stops only if startId is the most recent start, so a newer start
                // keeps the service running.
                service.stopSelfResult(stop.startId);
            } else {
                service.stopSelf();
            }
        }
    }
}
