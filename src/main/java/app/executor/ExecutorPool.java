package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker threads named after the scheduler, up to maxPoolSize, each idle one ending after
 * idleTimeNanos. A yielding task goes behind the others waiting, a plain one ahead of them.
 */
public class ExecutorPool implements Executor {
    private final ThreadPoolExecutor executor;
    private final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();

    public ExecutorPool(int corePoolSize, int maxPoolSize, long idleTimeNanos, final String schedulerName) {
        final AtomicInteger workers = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, schedulerName + "-worker-" + workers.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        executor = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, idleTimeNanos, TimeUnit.NANOSECONDS, queue, factory);
        executor.allowCoreThreadTimeOut(true);
    }

    public void dispatch(Runnable runnable, TaskContext taskContext, boolean yielding) {
        RunnableTask task = new RunnableTask(runnable, System.nanoTime(), taskContext);
        if (yielding || executor.getPoolSize() < executor.getMaximumPoolSize()) {
            executor.execute(task);
        } else {
            queue.offerFirst(task);
            executor.prestartCoreThread();
        }
    }

    /**
     * dispatch with defaults: bit 2 of mask gives the non-blocking task context, bit 4 a plain
     * (not yielding) dispatch.
     */
    public static void dispatchDefault(ExecutorPool pool, Runnable runnable, TaskContext taskContext, boolean yielding, int mask, Object marker) {
        if ((mask & 2) != 0) {
            taskContext = TaskConstants.NON_BLOCKING_CONTEXT;
        }
        if ((mask & 4) != 0) {
            yielding = false;
        }
        pool.dispatch(runnable, taskContext, yielding);
    }

    @Override
    public void execute(Runnable runnable) {
        dispatch(runnable, TaskConstants.NON_BLOCKING_CONTEXT, false);
    }
}
