/*
 * Defers handing a ScheduledWork to a WorkScheduler until its next run time. A RunnableScheduler
 * serves as the timer. One pending runnable is kept per work id, so a later schedule or a cancel
 * for that id can withdraw it.
 */
package app.scheduling;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;

import app.work.ScheduledWork;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks {@link ScheduledWork} which should be run at a later time.
 */
public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final WorkScheduler scheduler;
    /**
     * Maps a work id to its pending wrapper runnable; because the map is raw, removal needs a
     * cast.
     */
    final private Map runnables;
    private final RunnableScheduler alarm;

    public DelayedWorkTracker(WorkScheduler scheduler, RunnableScheduler alarm) {
        this.scheduler = scheduler;
        this.alarm = alarm;
        this.runnables = new HashMap();
    }

    public void schedule(final ScheduledWork work) {
        // Scheduling an id again first cancels its earlier pending runnable, so only the latest
        // request runs.
        Runnable runnable = (Runnable) runnables.remove(work.id);
        if (runnable != null) {
            alarm.cancel(runnable);
        }

        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", work.id));
                scheduler.schedule(work);
            }
        };

        runnables.put(work.id, wrapper);
        long now = System.currentTimeMillis();
        // The delay is the next run time minus the current time, so a run time already passed
        // gives a negative delay.
        long delay = work.nextRunTime() - now;
        alarm.scheduleWithDelay(delay, wrapper);
    }

    /**
     * Ids with no pending runnable are ignored.
     */
    public void cancel(String workSpecId) {
        Runnable runnable = (Runnable) runnables.remove(workSpecId);
        if (runnable != null) {
            alarm.cancel(runnable);
        }
    }
}
