/*
 * Holds back work that requires a metered network, following the network state tracker and its
 * three flags.
 */
package work.constraints.controllers;

import android.content.Context;

import app.work.ScheduledWork;
import work.constraints2.NetworkStateTracker;
import work.executor.TaskExecutor;

/**
 * Work that needs a metered network.
 */
public class NetworkMeteredController extends ConstraintController {

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context, taskExecutor));
    }

    @Override
    boolean hasConstraint(ScheduledWork work) {
        return work.requirements.contains(ScheduledWork.Requirement.METERED);
    }

    @Override
    boolean isConstrainedBy(Object state) {
        // Blocked when disconnected or unmetered; for example connected and metered gives false,
        // so the work may run.
        return !((NetworkStateTracker.NetworkState) state).connected || !((NetworkStateTracker.NetworkState) state).metered;
    }
}
