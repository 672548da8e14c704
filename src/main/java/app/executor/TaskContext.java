package app.executor;

/**
 * What a task runs as; it hears when each task ends.
 */
public interface TaskContext {
    void afterTask();
}
