/*
 * Holds back work that requires storage that is not low, following a tracker whose state is a
 * Boolean, true while storage is fine.
 */
package work.constraints.controllers;

import android.content.Context;

import app.work.ScheduledWork;
import work.constraints2.StorageNotLowTracker;
import work.executor.TaskExecutor;

/**
 * Work that needs the storage not low.
 */
public class StorageNotLowController extends ConstraintController {

    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new StorageNotLowTracker(context, taskExecutor));
    }

    @Override
    boolean hasConstraint(ScheduledWork work) {
        return work.requirements.contains(ScheduledWork.Requirement.STORAGE_NOT_LOW);
    }

    @Override
    boolean isConstrainedBy(Object state) {
        // False, meaning storage is low, blocks the work; true lets it run.
        return !(Boolean) state;
    }
}
