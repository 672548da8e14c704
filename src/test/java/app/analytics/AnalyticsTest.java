/*
 * Checks that the event tracker fans each call out to both the Google Analytics tracker stub and
 * the AppMetrica stub, with the fields mapped onto each one's keys. It also checks that the
 * first-start and tutorial helpers send a fixed number of events.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.core.StyleIds;
import app.settings.GameSettings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import io.appmetrica.analytics.AppMetrica;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Tracker tracker;

    @Before
    public void setUp() {
        // Clearing the singleton makes init build a fresh tracker for each test. The stub's
        // tracker list keeps the earlier ones, so its last entry is the one just made, and the
        // Metrica event list is emptied so lastMetrica sees only this test's events.
        EventTracker.instance = null;
        EventTracker.init(context, true);
        List<Tracker> trackers = GoogleAnalytics.getInstance(context).trackers;
        tracker = trackers.get(trackers.size() - 1);
        AppMetrica.events.clear();
    }

    private Object[] lastMetrica() {
        return AppMetrica.events.get(AppMetrica.events.size() - 1);
    }

    @Test
    public void broadcastsReachEverySink() {
        // Init must configure the tracker from the app's tracker config and name the Metrica user
        // by the device id held in game settings.
        assertEquals(StyleIds.appTrackerConfig, tracker.configResId);
        assertEquals(new GameSettings(context, "").getDeviceId(), AppMetrica.config.userProfileID);

        // A value event puts category, action, label and value under the &ec, &ea, &el and &ev hit
        // keys. Metrica gets the category as the event name, a map from action to label, and the
        // value stored as a long.
        EventTracker.getInstance().broadcastValueEvent("Gameplay", "FirstStart", "Done", 3);
        Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("Gameplay", hit.get("&ec"));
        assertEquals("FirstStart", hit.get("&ea"));
        assertEquals("Done", hit.get("&el"));
        assertEquals("3", hit.get("&ev"));
        assertEquals("Gameplay", lastMetrica()[0]);
        assertEquals("Done", ((Map) lastMetrica()[1]).get("FirstStart"));
        assertEquals(3L, ((Map) lastMetrica()[1]).get("value"));

        // A bare event name becomes the label under a Menu category and Click action. It is also
        // the Metrica event name, and no screen name is set on the hit.
        EventTracker.getInstance().broadcastEvent("Share");
        hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("Menu", hit.get("&ec"));
        assertEquals("Click", hit.get("&ea"));
        assertEquals("Share", hit.get("&el"));
        assertNull(hit.get("&cd"));
        assertEquals("Share", lastMetrica()[0]);

        // A view becomes a screenview hit carrying the screen name, and a Metrica View event with
        // that name under the name key.
        EventTracker.getInstance().broadcastView("StartView");
        hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("screenview", hit.get("&t"));
        assertEquals("StartView", hit.get("&cd"));
        assertEquals("View", lastMetrica()[0]);
        assertEquals("StartView", ((Map) lastMetrica()[1]).get("name"));
    }

    @Test
    public void firstStartAndTutorialGoOutOncePerFlag() {
        GameSettings settings = new GameSettings(context, "once");
        EventTrackingHelper.trackFirstStart(settings);
        EventTrackingHelper.trackFirstStart(settings);
        EventTrackingHelper.trackTutorialStart(settings);
        EventTrackingHelper.trackTutorialStart(settings);
        EventTrackingHelper.trackFirstStart(null);
        // Five calls, including repeats and a null settings object, must yield exactly three
        // events in this order.
        assertEquals(3, AppMetrica.events.size());
        assertEquals("Gameplay", AppMetrica.events.get(0)[0]);
        assertEquals("View", AppMetrica.events.get(1)[0]);
        assertEquals("Tutorial", AppMetrica.events.get(2)[0]);
    }
}
