/*
 * Subclasses supply dispatch, and dispatchYield falls back to it. limitParallelism checks the
 * count and wraps this dispatcher. The wrapper queues each task and starts a worker on the base
 * only while fewer than parallelism workers run. Each worker keeps draining the shared queue until
 * it is empty.
 */
package app.coroutines;

import java.util.ArrayDeque;

import app.parallel.ParallelismChecks;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Runs the tasks dispatched to it. limitParallelism gives a view of it that runs at most the given
 * number of them at once.
 */
public abstract class BaseDispatcher {

    public abstract void dispatch(CoroutineContext context, Runnable runnable);

    public void dispatchYield(CoroutineContext context, Runnable runnable) {
        dispatch(context, runnable);
    }

    public BaseDispatcher limitParallelism(int parallelism) {
        ParallelismChecks.checkParallelism(parallelism);
        return new LimitedDispatcher(this, parallelism);
    }

    /** Queues tasks and keeps at most parallelism workers on the base dispatcher. */
    static final class LimitedDispatcher extends BaseDispatcher {
        private final BaseDispatcher base;
        private final int parallelism;
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        private int running;

        LimitedDispatcher(BaseDispatcher base, int parallelism) {
            this.base = base;
            this.parallelism = parallelism;
        }

        @Override
        public void dispatch(CoroutineContext context, Runnable runnable) {
            synchronized (queue) {
                queue.addLast(runnable);
                // At the limit the task only waits in the queue, and a running worker will take
                // it.
                if (running >= parallelism) {
                    return;
                }
                running++;
            }
            // The worker is dispatched outside the lock, so a base that runs work inline does not
            // hold it.
            base.dispatch(EmptyCoroutineContext.INSTANCE, this::work);
        }

        private void work() {
            while (true) {
                Runnable task;
                synchronized (queue) {
                    task = queue.pollFirst();
                    if (task == null) {
                        // running drops under the same lock as the empty poll, so a task added
                        // just after this still starts a new worker.
                        running--;
                        return;
                    }
                }
                try {
                    task.run();
                } catch (Throwable e) {
                    // A failing task goes to the thread's handler, and the worker goes on with the
                    // rest of the queue.
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
    }
}
