/*
 * Runs the game activity under Robolectric and drives the ad pacer's timers by advancing the main
 * looper, whose uptime clock is the only clock the test reads. It first checks that the pacer's
 * idle timestamp is set while the activity runs and is cleared to zero while it is paused. It then
 * steps through about 95 minutes in ten-second slices, recording each new poll delay and when it
 * first appeared. Last, it counts the play-time events that reached the analytics stubs.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obbevel.triga.box.TrigaBox;
import gameserver.LocalServers;
import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The timed pacing as TrigaBox drives it; its clock is the looper's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.ads2"})
public class PacingTest {
    @Rule
    public LocalServers servers = new LocalServers();

    // Counts recorded events named Performance whose attribute map has the given key, so each
    // play-time milestone is matched by key and not by event name.
    private static int played(String name) {
        int n = 0;
        for (Object[] event : AppMetrica.events) {
            if (event[0].equals("Performance") && ((Map) event[1]).containsKey(name)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void playTimeEventsGoOutOnceAndInterstitialsWaitAGrowingDelay() throws Exception {
        AppMetrica.events.clear();
        ActivityController<TrigaBox> activity = Robolectric.buildActivity(TrigaBox.class).setup();
        TrigaBox box = activity.get();
        AdManager pacing = AdManager.getInstance();
        // The pacer's state is checked only after the ad SDK reports it is initialized, and the
        // idle then runs the startup work that was posted.
        LocalServers.await(() -> AppLovinSdk.getInstance(box).isInitialized());
        ShadowLooper.idleMainLooper();
        assertTrue(pacing.idleSince > 0);
        activity.pause();
        assertEquals(0, pacing.idleSince);
        activity.resume();
        assertTrue(pacing.idleSince > 0);

        List<Integer> delays = new ArrayList<>();
        List<Long> shownAt = new ArrayList<>();
        long start = SystemClock.uptimeMillis();
        // 95 minutes leaves room past the 90-minute milestone. With 10 s steps the loop runs about
        // 570 times, and each delay change is seen within 10 s of when it happened.
        while (SystemClock.uptimeMillis() - start < 95 * 60 * 1000L) {
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            // Records a delay only when it differs from the last one, so delays lists the distinct
            // values in order and shownAt holds the elapsed time of the step where each one first
            // showed.
            if (delays.isEmpty() || delays.get(delays.size() - 1) != pacing.pollDelay) {
                delays.add(pacing.pollDelay);
                shownAt.add(SystemClock.uptimeMillis() - start);
            }
        }
        // The delay grows by 30 s twice, then by 10 s, and then stays at 130 s for the rest of the
        // run.
        assertEquals(60000, (int) delays.get(0));
        assertEquals(90000, (int) delays.get(1));
        assertEquals(120000, (int) delays.get(2));
        assertEquals(130000, (int) delays.get(3));
        assertEquals(4, delays.size());
        // the first try comes once a minute has passed, not before
        assertTrue(shownAt.get(1) > 60000 && shownAt.get(1) <= 80000);

        // Each milestone must be sent exactly once over the whole run, even though the loop keeps
        // idling long after it is passed.
        for (String event : new String[]{"Play30min", "Play45min", "Play60min", "Play90min"}) {
            assertEquals(event, 1, played(event));
        }
        // The 90-minute milestone must also reach Firebase exactly once.
        assertEquals(1, FirebaseAnalytics.getInstance(box).events.stream().filter(e -> e[0].equals("Play90min")).count());
    }
}
