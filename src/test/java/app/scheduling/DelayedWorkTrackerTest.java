/*
 * Checks DelayedWorkTracker on Robolectric's main looper. The callback records the id of each work
 * it is handed, and time is moved forward with ShadowLooper.idleMainLooper. Scheduling the same id
 * again replaces the earlier run time, cancel drops a pending id, and work whose time has already
 * passed runs at the next idle.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;

import androidx.work.RunnableScheduler;

import app.work.ScheduledWork;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DelayedWorkTrackerTest {

    @Test
    public void workIsScheduledAtItsNextRunTimeOncePerId() {
        List<String> scheduled = new ArrayList<>();
        DelayedWorkTracker tracker = new DelayedWorkTracker(work -> scheduled.add(work.id), RunnableScheduler.main());
        long now = System.currentTimeMillis();
        tracker.schedule(new ScheduledWork("a", now + 5000, EnumSet.noneOf(ScheduledWork.Requirement.class)));
        // "a" moves from +5000 to +3000. It has not run after 2500 ms, has run once by 3500 ms,
        // and does not run again by 8500 ms, so the +5000 entry was replaced and not kept beside
        // the new one.
        tracker.schedule(new ScheduledWork("a", now + 3000, EnumSet.noneOf(ScheduledWork.Requirement.class)));
        tracker.schedule(new ScheduledWork("b", now + 3000, EnumSet.noneOf(ScheduledWork.Requirement.class)));
        // "c" lies 1000 ms in the past, so the first idle runs it.
        tracker.schedule(new ScheduledWork("c", now - 1000, EnumSet.noneOf(ScheduledWork.Requirement.class)));
        tracker.cancel("b");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("c"), scheduled);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("c"), scheduled);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("c", "a"), scheduled);
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("c", "a"), scheduled);
    }
}
