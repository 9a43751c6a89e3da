/*
 * One suspend block whose behaviour is fixed at construction by branch. Branch 0 launches two
 * child tasks into the invoking task scope: one with the flow source and one with the slot target,
 * both sharing the density scope. Branch 1 either records an error with its route and asks the
 * activity to show that route, or, when there is no error pair and the two strings are equal,
 * clears the session holder's job and state. invoke always makes a fresh copy through create and
 * runs its body straight away.
 */
package unnamed;

import com.renvoria.dreyvpn.MainActivity;

public final class VpnConnectJob extends SuspendBlock implements TwoArgFunction {
    /**
     * Set to 0 by the first constructor and 1 by the second. Every switch treats any value other
     * than 0 as branch 1.
     */
    public final int branch;
    /**
     * In branch 0 this is filled by create with the task scope passed to invoke. In branch 1 it
     * holds the error pair given to the constructor, which may be null.
     */
    public Object scope;

    public final Object target;

    public final Object first;

    public final Object second;

    public VpnConnectJob(DensityScope target, FlowSource first, SlotTarget second, ResumeHandle continuation) {
        super(2, continuation);
        this.branch = 0;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public VpnConnectJob(TransitionPair transitionPair, MainActivity target, String first, String second, ResumeHandle continuation) {
        super(2, continuation);
        this.branch = 1;
        this.scope = transitionPair;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int n = this.branch;
        UnitValue unit = UnitValue.INSTANCE;
        TaskScope taskScope = (TaskScope)object;
        ResumeHandle continuation = (ResumeHandle)object2;
        // Both cases do the same thing: bind a copy to the continuation and scope, then run it
        // once with Unit as the resumed value.
        switch (n) {
            case 0: {
                ((VpnConnectJob)this.create(continuation, taskScope)).invokeSuspend(unit);
                return unit;
            }
            default: {
                ((VpnConnectJob)this.create(continuation, taskScope)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final ResumeHandle create(ResumeHandle continuation, Object object) {
        switch (this.branch) {
            case 0: {
                VpnConnectJob job = new VpnConnectJob((DensityScope)this.target, (FlowSource)this.first, (SlotTarget)this.second, continuation);
                // Only branch 0 stores the passed object, since its body reads it as the TaskScope
                // to launch into. Branch 1 keeps its constructor pair in scope instead.
                job.scope = object;
                return job;
            }
            default:
                return new VpnConnectJob((TransitionPair)this.scope, (MainActivity)this.target, (String)this.first, (String)this.second, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.branch) {
            case 0: {
                RuntimeHelpers.throwOnFailure(object);
                TaskScope taskScope = (TaskScope)this.scope;
                DensityScope density = (DensityScope)this.target;
                // Both children go into the same scope, and this block returns Unit without
                // waiting for either of them.
                AppSupport.launch(taskScope, null, new CollectTask(density, (FlowSource)this.first, null, 0), 1);
                AppSupport.launch(taskScope, null, new LaunchTask(density, (SlotTarget)this.second, null, 8), 1);
                return UnitValue.INSTANCE;
            }
            default: {
                RuntimeHelpers.throwOnFailure(object);
                TransitionPair transitionPair = (TransitionPair)this.scope;
                // A present pair takes priority over the string comparison. The error is stored
                // with its route before the activity is asked to navigate there.
                if (transitionPair != null) {
                    ErrorInfo error = (ErrorInfo)transitionPair.first;
                    String route = (String)transitionPair.second;
                    MainActivity activity = (MainActivity)this.target;
                    int n = MainActivity.removeErrorRoute;
                    activity.getSessionHolder().setError(error, route);
                    ((MainActivity)this.target).requestRoute(route);
                } else if (GeneralUtils.areEqual((String)this.first, (String)this.second)) {
                    // Reached only with no pair and equal strings. If the strings differ and there
                    // is no pair, nothing changes.
                    MainActivity activity = (MainActivity)this.target;
                    int n = MainActivity.removeErrorRoute;
                    SessionHolder sessionHolder = activity.getSessionHolder();
                    // Holding the holder's lock makes clearing the job and replacing the state a
                    // single step for other code that locks on the same object.
                    synchronized (sessionHolder.lock) {
                        sessionHolder.job = null;
                        sessionHolder.state.update(null, new SessionSnapshot(null, null, 511));
                    }
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
