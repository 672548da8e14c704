/*
 * The shared default dispatcher, built once with the pool sizes and idle keep-alive from
 * TaskConstants.
 */
package app.executor;

/**
 * The default dispatcher's pool.
 */
public final class DefaultExecutorDispatcher extends ExecutorDispatcher {
    public static final DefaultExecutorDispatcher INSTANCE = new DefaultExecutorDispatcher();

    /**
     * The private constructor keeps INSTANCE the only dispatcher of this kind.
     */
    private DefaultExecutorDispatcher() {
        super(TaskConstants.CORE_POOL_SIZE, TaskConstants.MAX_POOL_SIZE, TaskConstants.IDLE_WORKER_KEEP_ALIVE_NS, "DefaultDispatcher");
    }
}
