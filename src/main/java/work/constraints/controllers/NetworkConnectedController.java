/*
 * Holds back work that requires a connection, following the network state tracker, whose state has
 * connected, metered and roaming flags.
 */
package work.constraints.controllers;

import android.content.Context;

import app.work.ScheduledWork;
import work.constraints2.NetworkStateTracker;
import work.executor.TaskExecutor;

/**
 * Work that needs a network connection.
 */
public class NetworkConnectedController extends ConstraintController {

    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(new NetworkStateTracker(context, taskExecutor));
    }

    @Override
    boolean hasConstraint(ScheduledWork work) {
        return work.requirements.contains(ScheduledWork.Requirement.CONNECTED);
    }

    @Override
    boolean isConstrainedBy(Object state) {
        // Only the connected flag counts; metered and roaming are ignored.
        return !((NetworkStateTracker.NetworkState) state).connected;
    }
}
