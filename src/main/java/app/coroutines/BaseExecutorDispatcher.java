package app.coroutines;

import java.util.concurrent.Executor;

/**
 * A dispatcher backed by an executor.
 */
public abstract class BaseExecutorDispatcher extends BaseDispatcher {

    public abstract Executor getExecutor();
}
