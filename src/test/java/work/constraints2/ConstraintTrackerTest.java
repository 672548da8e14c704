/*
 * Tests ConstraintTracker's listener bookkeeping through an anonymous subclass whose readState
 * always gives "initial" and whose startTracking and stopTracking only count calls. The executor
 * does not run tasks but queues them in executed, so the test decides when a state change is
 * delivered. The checks: the first listener starts tracking once, each new listener gets the
 * current state at once, a repeated listener is ignored, setting an equal state posts nothing, a
 * real change posts one task that tells every listener, and removing the last listener stops
 * tracking once.
 */
package work.constraints2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import constraints.ConstraintListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstraintTrackerTest {
    private final List<Runnable> executed = new ArrayList<>();
    private int starts;
    private int stops;

    /**
     * executed::add turns the executor into a queue, so notifications wait until the test runs
     * them.
     */
    private final ConstraintTracker tracker = new ConstraintTracker(RuntimeEnvironment.getApplication(), () -> executed::add) {
        @Override
        public Object readState() {
            return "initial";
        }

        @Override
        public void startTracking() {
            starts++;
        }

        @Override
        public void stopTracking() {
            stops++;
        }
    };

    @Test
    public void listenersStartAndStopTrackingAndHearChanges() {
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        ConstraintListener a = first::add;
        ConstraintListener b = second::add;
        tracker.addListener(a);
        tracker.addListener(b);
        // Adding a again must neither start tracking again nor give it the state a second time.
        tracker.addListener(a);
        assertEquals(1, starts);
        assertEquals(List.of("initial"), first);
        assertEquals(List.of("initial"), second);

        tracker.setState("initial");
        // A distinct but equal String posts nothing, so states are compared by equals, not by
        // identity.
        tracker.setState(new String("initial"));
        assertTrue(executed.isEmpty());
        tracker.setState("changed");
        // One queued task serves all listeners; first has not heard the change until it runs.
        assertEquals(1, executed.size());
        assertEquals(1, first.size());
        executed.get(0).run();
        assertEquals(List.of("initial", "changed"), first);
        assertEquals(List.of("initial", "changed"), second);

        tracker.removeListener(a);
        // Tracking stops only when the last listener goes.
        assertEquals(0, stops);
        tracker.removeListener(b);
        assertEquals(1, stops);
        // Removing a listener that is already gone must not stop tracking a second time.
        tracker.removeListener(b);
        assertEquals(1, stops);
    }
}
