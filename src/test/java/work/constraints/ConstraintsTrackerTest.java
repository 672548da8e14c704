/*
 * Drives ConstraintsTracker through one scenario: a sticky battery broadcast reports discharging
 * at half charge, four works need different requirements, and a listener records each list of ids
 * it is told are met or unmet. The tracker gets an executor that runs tasks at once, so listener
 * calls land before the next assertion. The test checks eligibility after setTrackedWork, the
 * filtering done by onConstraintsMet, charger broadcasts reaching the listener, and that
 * resetTracking stops further callbacks.
 */
package work.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.work.ScheduledWork;
import app.work.ScheduledWork.Requirement;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsTrackerTest {

    @Test
    @SuppressWarnings("deprecation")
    public void onlyWorkNoControllerConstrainsIsEligible() {
        Context context = RuntimeEnvironment.getApplication();
        // Sent before the tracker exists so the battery controllers read this state: discharging,
        // level 50 of scale 100, so charging is unmet and the battery is not low.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        List<List<String>> met = new ArrayList<>();
        List<List<String>> unmet = new ArrayList<>();
        // Runnable::run executes each task on the calling thread, so met and unmet are already
        // filled when setTrackedWork or a broadcast returns.
        ConstraintsTracker tracker = new ConstraintsTracker(context, () -> Runnable::run, new ConstraintsListener() {
            @Override
            public void onAllConstraintsMet(List<String> ids) {
                met.add(ids);
            }

            @Override
            public void onConstraintsUnmet(List<String> ids) {
                unmet.add(ids);
            }
        });
        // One work per case: charging needs CHARGING, online needs CONNECTED and BATTERY_NOT_LOW,
        // roaming needs METERED, and free needs nothing.
        List<ScheduledWork> work = List.of(
                new ScheduledWork("charging", 0, EnumSet.of(Requirement.CHARGING)),
                new ScheduledWork("online", 0, EnumSet.of(Requirement.CONNECTED, Requirement.BATTERY_NOT_LOW)),
                new ScheduledWork("roaming", 0, EnumSet.of(Requirement.METERED)),
                new ScheduledWork("free", 0, EnumSet.noneOf(Requirement.class)));
        tracker.setTrackedWork(work);
        // Not eligible because the sticky broadcast reports discharging.
        assertFalse(tracker.isEligible("charging"));
        assertTrue(tracker.isEligible("online"));
        // With no requirements, free is eligible without any controller involved.
        assertTrue(tracker.isEligible("free"));
        // each controller, attached again, reports the state of its work
        assertTrue(unmet.contains(List.of("charging")) && met.contains(List.of("roaming")) && met.contains(List.of("online")));

        met.clear();
        // The listener must get only the ids that are eligible, in the given order: charging is
        // dropped since it is still unmet.
        tracker.onConstraintsMet(List.of("charging", "online", "free"));
        assertEquals(List.of("online", "free"), met.get(0));

        // plugging the charger in reaches the listener through the charging controller
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The broadcast is delivered on the main looper, so it must be idled before the tracker
        // sees the charger.
        ShadowLooper.idleMainLooper();
        assertTrue(tracker.isEligible("charging"));
        // Only the charging work is reported, as the last met call.
        assertEquals(List.of("charging"), met.get(met.size() - 1));
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("charging"), unmet.get(unmet.size() - 1));

        // After the reset charging counts as eligible again, and the next charger broadcast must
        // produce no listener call at all.
        tracker.resetTracking();
        assertTrue(tracker.isEligible("charging"));
        // Total callbacks so far, compared after the broadcast to prove none were added.
        int calls = met.size() + unmet.size();
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(calls, met.size() + unmet.size());
    }
}
