/*
 * Checks the coroutine dispatchers of the executor package with plain JUnit. A subclassed
 * ExecutorDispatcher and the shared DispatcherHolder.INSTANCE must run work on threads named after
 * their pools. limitParallelism must cap how many tasks run together and give a slot back after a
 * task throws an Error. RunnableTask must call its context's afterTask even when the wrapped
 * runnable throws. Each test waits on a CountDownLatch with a timeout, so a task that never runs
 * fails an assertTrue instead of hanging the run.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.coroutines.BaseDispatcher;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class ExecutorTest {

    @Test
    public void dispatchersRunTheirTasksOnTheirPool() throws Exception {
        // The empty braces make an anonymous subclass. The "Test" name passed here is the prefix
        // that every worker thread name is checked against below.
        ExecutorDispatcher dispatcher = new ExecutorDispatcher(1, 2, 1_000_000_000L, "Test") {
        };
        CountDownLatch done = new CountDownLatch(3);
        // A concurrent map because tasks may write from different pool threads at once; only its
        // keys are used, as a set of thread names.
        ConcurrentHashMap<String, Boolean> threads = new ConcurrentHashMap<>();
        Runnable task = () -> {
            threads.put(Thread.currentThread().getName(), true);
            done.countDown();
        };
        // Work enters three ways: dispatch, dispatchYield and the raw executor. Each counts down
        // once, so the latch of 3 opens only after all three have run.
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, task);
        dispatcher.dispatchYield(EmptyCoroutineContext.INSTANCE, task);
        dispatcher.getExecutor().execute(task);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (String name : threads.keySet()) {
            assertTrue(name, name.startsWith("Test-worker-"));
        }

        CountDownLatch held = new CountDownLatch(1);
        // A one-element array, because a lambda can only capture effectively final locals; the
        // latch's await makes the worker's write visible to this thread.
        String[] on = new String[1];
        DispatcherHolder.INSTANCE.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            on[0] = Thread.currentThread().getName();
            held.countDown();
        });
        assertTrue(held.await(5, TimeUnit.SECONDS));
        assertTrue(on[0].startsWith("DefaultDispatcher-worker-"));
    }

    @Test
    public void limitedParallelismRunsAtMostNAtOnce() throws Exception {
        // Asking for MAX_POOL_SIZE must give back the same instance; a smaller limit must give a
        // new dispatcher.
        assertSame(DispatcherHolder.INSTANCE, DispatcherHolder.INSTANCE.limitParallelism(TaskConstants.MAX_POOL_SIZE));
        BaseDispatcher two = DispatcherHolder.INSTANCE.limitParallelism(2);
        assertNotSame(DispatcherHolder.INSTANCE, two);
        try {
            // Zero must be rejected with IllegalArgumentException; reaching fail() means it was
            // accepted.
            DispatcherHolder.INSTANCE.limitParallelism(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(12);
        for (int i = 0; i < 12; i++) {
            two.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                // running counts the tasks inside this body, and accumulateAndGet with Math::max
                // keeps the highest count seen. The 20 ms sleep makes the 12 tasks overlap, so the
                // peak must reach exactly 2: below 2 means they never ran together, above 2 means
                // the cap was exceeded.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching InterruptedException clears.
                    Thread.currentThread().interrupt();
                }
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(2, most.get());

        // a task that throws an Error gives its slot back to the next one
        BaseDispatcher one = DispatcherHolder.INSTANCE.limitParallelism(1);
        CountDownLatch next = new CountDownLatch(1);
        one.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            throw new Error("boom");
        });
        // With a limit of 1, this task can only run if the slot held by the throwing task above
        // was released.
        one.dispatch(EmptyCoroutineContext.INSTANCE, next::countDown);
        assertTrue(next.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aTaskNotifiesItsContextEvenWhenItThrows() {
        AtomicInteger after = new AtomicInteger();
        TaskContext context = new TaskContext() {
            public void afterTask() {
                after.incrementAndGet();
            }

            public String toString() {
                return "ctx";
            }
        };
        Runnable failing = () -> {
            throw new IllegalStateException("boom");
        };
        RunnableTask task = new RunnableTask(failing, 42, context);
        try {
            task.run();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(1, after.get());
        // The expected text has the form Task[simple class name@identity hash in hex, 42, ctx];
        // for example, a hash of 255 gives "@ff".
        String hex = Integer.toHexString(System.identityHashCode(failing));
        assertEquals("Task[" + failing.getClass().getSimpleName() + "@" + hex + ", 42, ctx]", task.toString());
    }
}
