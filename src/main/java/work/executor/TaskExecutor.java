package work.executor;

import java.util.concurrent.Executor;

/**
 * Where work callbacks run.
 */
public interface TaskExecutor {
    Executor getMainThreadExecutor();
}
