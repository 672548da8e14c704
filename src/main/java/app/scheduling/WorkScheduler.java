package app.scheduling;

import app.work.ScheduledWork;

/**
 * Hands work to whatever runs it.
 */
public interface WorkScheduler {
    void schedule(ScheduledWork work);
}
