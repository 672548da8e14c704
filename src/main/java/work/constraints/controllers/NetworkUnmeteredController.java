/*
 * Holds back work that requires an unmetered network, following the network state tracker and its
 * three flags.
 */
package work.constraints.controllers;

import android.content.Context;

import app.work.ScheduledWork;
import work.constraints2.NetworkStateTracker;
import work.executor.TaskExecutor;

/**
 * Work that needs an unmetered network.
 */
public class NetworkUnmeteredController extends ConstraintController {

    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context, taskExecutor));
    }

    @Override
    boolean hasConstraint(ScheduledWork work) {
        return work.requirements.contains(ScheduledWork.Requirement.UNMETERED);
    }

    @Override
    boolean isConstrainedBy(Object state) {
        // Blocked when disconnected or metered; for example connected and unmetered gives false,
        // so the work may run.
        return !((NetworkStateTracker.NetworkState) state).connected || ((NetworkStateTracker.NetworkState) state).metered;
    }
}
