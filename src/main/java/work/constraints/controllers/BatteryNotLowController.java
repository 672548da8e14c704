/*
 * Holds back work that requires a battery that is not low, following a tracker whose state is a
 * Boolean, true while not low.
 */
package work.constraints.controllers;

import android.content.Context;

import app.work.ScheduledWork;
import work.constraints2.BatteryNotLowTracker;
import work.executor.TaskExecutor;

/**
 * Work that needs the battery not low.
 */
public class BatteryNotLowController extends ConstraintController {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new BatteryNotLowTracker(context, taskExecutor));
    }

    @Override
    boolean hasConstraint(ScheduledWork work) {
        return work.requirements.contains(ScheduledWork.Requirement.BATTERY_NOT_LOW);
    }

    @Override
    boolean isConstrainedBy(Object state) {
        // False, meaning the battery is low, blocks the work; true lets it run.
        return !(Boolean) state;
    }
}
