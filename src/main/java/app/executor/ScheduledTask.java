package app.executor;

/**
 * A task with the time it was submitted and its task context.
 */
public abstract class ScheduledTask implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    protected ScheduledTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
