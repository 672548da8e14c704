/*
 * Sends events and screen views to Google Analytics through one Tracker per TrackerType, created
 * on first use and cached in a map. The constructor gets the GoogleAnalytics singleton, sets its
 * logger level and creates the app tracker at once. Every report method reuses that app tracker.
 * Plain events go out as Menu/Click with the event text as the label, and views go out as app-view
 * hits under the given screen name.
 */
package app.analytics;

import android.content.Context;

import app.core.StyleIds;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticsTracker implements EventSink {


    /**
     * Maps TrackerType to its Tracker. It is read and written only inside the synchronized
     * getTracker, which keeps the check-then-put atomic.
     */
    private HashMap trackers = new HashMap();
    private Context context;

    public GoogleAnalyticsTracker(Context context, String userId) {
        this.context = context;
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.getLogger().setLogLevel(0);
        getAppTracker();
    }

    private synchronized Tracker getAppTracker() {
        return getTracker(EventTracker.TrackerType.APP_TRACKER);
    }

    /**
     * On the first request for a type, builds a tracker from the matching config resource. It
     * enables exception and automatic activity tracking, disables advertising-id collection and
     * stores the tracker. Later calls return the cached instance.
     */
    private synchronized Tracker getTracker(EventTracker.TrackerType trackerId) {
        if(!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            Tracker tracker;

            if(trackerId == EventTracker.TrackerType.APP_TRACKER) {
                tracker = analytics.newTracker(StyleIds.appTrackerConfig);
            } else {
                tracker = analytics.newTracker(StyleIds.globalTrackerConfig);
            }
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(false);
            tracker.enableAutoActivityTracking(true);

            trackers.put(trackerId, tracker);
        }
        return (Tracker) trackers.get(trackerId);
    }

	@Override
	public void reportEvent(String event){
		Tracker tracker = getAppTracker();
        // The screen name set by reportView stays on this shared tracker, so clearing it keeps the
        // last view's name off this event hit.
        tracker.setScreenName(null);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(EventTracker.Category.MENU.getLabel())
                .setAction(EventTracker.Action.CLICK.getLabel())
                .setLabel(event).build());
	}

	@Override
	public void reportView(String view){
		Tracker tracker = getAppTracker();
        tracker.setScreenName(view);
        tracker.send(
                new HitBuilders.AppViewBuilder().build()
        );
	}

	@Override
	public void reportValueEvent(String category, String action, String label, long value){
		Tracker tracker = getAppTracker();
		tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value).build());
	}
}
