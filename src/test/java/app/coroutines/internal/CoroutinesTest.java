/*
 * Exercises the coroutine support classes directly on the plain JUnit runner, without an Android
 * environment. The counter and shared flow are driven with direct calls and raw threads. The
 * context, continuation and collector helpers are called with hand-built arguments, and their
 * results are compared by identity against the library's marker objects.
 */
package app.coroutines.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.coroutines.channels.BufferOverflow;
import app.coroutines.flow.Flow;
import app.coroutines.flow.SharedFlowImpl;
import app.coroutines.intrinsics.CoroutineIntrinsics;
import app.core.AppException;
import app.util.SneakyThrower;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class CoroutinesTest {

    @Test
    public void theCounterAddsAndEmitsWithoutLosingConcurrentAdditions() throws Exception {
        // A new subscriber first sees the current value 5. After adding 3 it sees only 8 and then
        // nothing, since the counter keeps just the latest total.
        ConflatedCounter counter = new ConflatedCounter(5);
        SharedFlowImpl.Subscription subscriber = counter.subscribe();
        assertEquals(5, subscriber.poll());
        assertTrue(counter.addAndOffer(3));
        assertEquals(8, subscriber.poll());
        assertNull(subscriber.poll());
        subscriber.cancel();

        // Eight threads each add 1 a thousand times, so 8 + 8 × 1000 = 8008 shows that no
        // concurrent addition was lost. The replay cache holds only that latest value.
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 8; t++) {
            Thread thread = new Thread(() -> {
                for (int i = 0; i < 1000; i++) {
                    counter.addAndOffer(1);
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(List.of(8008), counter.getReplayCache());
    }

    @Test
    public void aSharedFlowReplaysAndHonoursItsOverflowPolicy() {
        for (BufferOverflow policy : BufferOverflow.values()) {
            // Replay keeps the last two values, so after emitting 1, 2 and 3 with no subscriber
            // only 2 and 3 remain.
            SharedFlowImpl flow = new SharedFlowImpl(2, 1, policy);
            for (int i = 1; i <= 3; i++) {
                assertTrue(flow.tryEmit(i));
            }
            assertEquals(List.of(2, 3), flow.getReplayCache());
            SharedFlowImpl.Subscription slow = flow.subscribe();
            // the slow subscriber still has 2 and 3 to take; one more fits replay + buffer
            assertTrue(flow.tryEmit(4));
            // The fifth value overflows. SUSPEND refuses it; DROP_OLDEST drops 2, so the
            // subscriber reads 3, 4, 5; DROP_LATEST drops 5, so it reads 2, 3, 4.
            assertEquals(policy != BufferOverflow.SUSPEND, flow.tryEmit(5));
            List<Object> taken = new ArrayList<>();
            for (Object v = slow.poll(); v != null; v = slow.poll()) {
                taken.add(v);
            }
            List<Integer> expected = policy == BufferOverflow.DROP_OLDEST ? List.of(3, 4, 5) : List.of(2, 3, 4);
            assertEquals(policy.name(), expected, taken);
        }
    }

    /**
     * Records the arguments of its last fuse call, so the test can see which ones the defaults
     * helper replaced.
     */
    private static final class Fusable implements FusableFlow {
        Object[] args;

        @Override
        public Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
            args = new Object[]{context, capacity, onBufferOverflow};
            return this;
        }
    }

    @Test
    public void fusingWithDefaultsReplacesOnlyTheMaskedArguments() {
        Fusable flow = new Fusable();
        CoroutineContext context = new CrashContext(new RuntimeException(), EmptyCoroutineContext.INSTANCE);
        // Mask 5 (binary 101) replaces the context and the overflow argument with
        // EmptyCoroutineContext and SUSPEND and keeps capacity 7. Mask 2 (binary 010) replaces
        // only the capacity, giving -3.
        FusableFlow.FuseDefaults.fuseWithDefaults(flow, context, 7, BufferOverflow.DROP_LATEST, 5, null);
        assertSame(EmptyCoroutineContext.INSTANCE, flow.args[0]);
        assertEquals(7, flow.args[1]);
        assertEquals(BufferOverflow.SUSPEND, flow.args[2]);
        FusableFlow.FuseDefaults.fuseWithDefaults(flow, context, 7, BufferOverflow.DROP_LATEST, 2, null);
        assertSame(context, flow.args[0]);
        assertEquals(-3, flow.args[1]);
        assertEquals(BufferOverflow.DROP_LATEST, flow.args[2]);
        try {
            // A non-null last argument is rejected with UnsupportedOperationException, whatever
            // the mask.
            FusableFlow.FuseDefaults.fuseWithDefaults(flow, context, 7, BufferOverflow.DROP_LATEST, 0, new Object());
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void collectorsSendOrDiscard() {
        List<Object> sent = new ArrayList<>();
        // The one-element array lets the lambda's return value change between calls.
        Object[] answer = {Unit.INSTANCE};
        SendingCollector sending = new SendingCollector((element, continuation) -> {
            sent.add(element);
            return answer[0];
        });
        assertSame(Unit.INSTANCE, sending.emit("a", EmptyContinuation.INSTANCE));
        answer[0] = CoroutineIntrinsics.getCoroutineSuspended();
        // The suspended marker passes through unchanged, while any other result, here a plain
        // string, is turned into Unit. Every element still reaches the send function.
        assertSame(CoroutineIntrinsics.getCoroutineSuspended(), sending.emit("b", EmptyContinuation.INSTANCE));
        answer[0] = "anything else";
        assertSame(Unit.INSTANCE, sending.emit("c", EmptyContinuation.INSTANCE));
        assertEquals(List.of("a", "b", "c"), sent);
        assertSame(Unit.INSTANCE, NoOpCollector.INSTANCE.emit("d", EmptyContinuation.INSTANCE));
    }

    @Test
    public void aSupervisorTakesChildCancellationsOnly() {
        // Both calls return true, but only the ChildCancelledException leaves the coroutine
        // uncancelled. Any other CancellationException is kept as the cancellation cause.
        SupervisedCoroutine coroutine = new SupervisedCoroutine(EmptyCoroutineContext.INSTANCE, EmptyContinuation.INSTANCE);
        assertTrue(coroutine.childCancelled(new ChildCancelledException("child")));
        assertFalse(coroutine.isCancelled());
        CancellationException other = new CancellationException("other");
        assertTrue(coroutine.childCancelled(other));
        assertSame(other, coroutine.getCancellationCause());
    }

    @Test
    public void contextsContinuationsAndSymbols() {
        // Builds a context holding a single element under the Job key, so the crash context's
        // lookup, removal and fold can be compared with it.
        CoroutineContext delegate = EmptyCoroutineContext.INSTANCE.plus(new kotlin.coroutines.CoroutineContext.Element() {
            public CoroutineContext.Key getKey() { return kotlinx.coroutines.Job.Key; }
            public Object fold(Object initial, kotlin.jvm.functions.Function2 op) { return op.invoke(initial, this); }
            public CoroutineContext.Element get(CoroutineContext.Key key) { return key == getKey() ? this : null; }
            public CoroutineContext minusKey(CoroutineContext.Key key) { return key == getKey() ? EmptyCoroutineContext.INSTANCE : this; }
            public CoroutineContext plus(CoroutineContext context) { return context; }
        });
        CrashContext crash = new CrashContext(new IllegalStateException("boom"), delegate);
        assertSame(delegate.get(kotlinx.coroutines.Job.Key), crash.get(kotlinx.coroutines.Job.Key));
        assertSame(EmptyCoroutineContext.INSTANCE, crash.minusKey(kotlinx.coroutines.Job.Key));
        assertSame(EmptyCoroutineContext.INSTANCE, crash.plus(EmptyCoroutineContext.INSTANCE));
        // Folding visits exactly one element, the delegate's Job element.
        assertEquals(1, (int) crash.fold(0, (acc, element) -> (Integer) acc + 1));

        // The empty continuation accepts both a failure and a plain value without throwing.
        EmptyContinuation.INSTANCE.resumeWith(new Result.Failure(new RuntimeException()));
        EmptyContinuation.INSTANCE.resumeWith("value");
        assertSame(EmptyCoroutineContext.INSTANCE, EmptyContinuation.INSTANCE.getContext());

        assertNotSame(CoroutineSymbols.NULL_SYMBOL, CoroutineSymbols.UNINITIALIZED_SYMBOL);
        assertNotSame(CoroutineSymbols.UNINITIALIZED_SYMBOL, CoroutineSymbols.DONE_SYMBOL);
        assertNotSame(CoroutineSymbols.NULL_SYMBOL, CoroutineSymbols.DONE_SYMBOL);
        assertEquals("<DONE>", CoroutineSymbols.DONE_SYMBOL.toString());
    }

    @Test
    public void theSneakyThrowerRethrowsTheErrorItself() {
        // The same instance, not a wrapper, must come out of handle.
        AppException error = new AppException("failed", null);
        try {
            new SneakyThrower().handle(error, EmptyContinuation.INSTANCE);
            fail();
        } catch (Throwable thrown) {
            assertSame(error, thrown);
        }
    }
}
