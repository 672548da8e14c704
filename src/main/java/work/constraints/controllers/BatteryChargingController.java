/*
 * Holds back work that requires charging, following a charging tracker whose state is a Boolean,
 * true while the device charges.
 */
package work.constraints.controllers;

import android.content.Context;

import app.work.ScheduledWork;
import work.constraints2.BatteryChargingTracker;
import work.executor.TaskExecutor;

/**
 * Work that needs the device charging.
 */
public class BatteryChargingController extends ConstraintController {

    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        super(new BatteryChargingTracker(context, taskExecutor));
    }

    @Override
    boolean hasConstraint(ScheduledWork work) {
        return work.requirements.contains(ScheduledWork.Requirement.CHARGING);
    }

    @Override
    boolean isConstrainedBy(Object state) {
        // False, meaning not charging, blocks the work; true lets it run.
        return !(Boolean) state;
    }
}
