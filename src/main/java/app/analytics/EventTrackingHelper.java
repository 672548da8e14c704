/*
 * Records one-time milestones and a few fixed events through the EventTracker singleton, so
 * EventTracker.init must run before any of these calls. First start and tutorial start are guarded
 * by boolean flags in GameSettings. Each event goes out only while its flag is false, and the flag
 * is set after sending, so it is reported once per settings store.
 */
package app.analytics;

import app.settings.GameSettings;

/**
 * Helper class for easier event tracking
 */
public abstract class EventTrackingHelper {
	private static String tutorialInitKey = "tutorialInit";
	private static String gameFirstStartKey = "gameFirstStart";
	private static String startViewName = "StartView";
	
    public static void trackFirstStart(GameSettings settings){
        // A null settings skips tracking instead of throwing.
        if(settings != null && !settings.getBoolean(gameFirstStartKey, false)) {
        	final EventTracker eventTracker = EventTracker.getInstance();
        	eventTracker.broadcastCategorizedEvent(EventTracker.Category.GAMEPLAY, EventTracker.Action.FIRST_START, EventTracker.Label.DONE, 0);
        	eventTracker.broadcastView(startViewName);
            // The flag is set only after the broadcast returns, so a throw during sending leaves
            // it unset and the event is retried next time.
            settings.putBoolean(gameFirstStartKey, true);
        }
    }
    
	/**
	 * The push identifier becomes the event label, e.g. ("Push", "Open", "Offer", 0) for OFFER.
	 */
	public static void trackPushOpen(EventTracker.Label pushIdentifier){
        EventTracker.getInstance().broadcastCategorizedEvent(EventTracker.Category.PUSH, EventTracker.Action.OPEN, pushIdentifier, 0);
    }

    public static void trackRewardedVideoShown(){
        EventTracker.getInstance().broadcastCategorizedEvent(EventTracker.Category.MONETIZATION, EventTracker.Action.REWARDED_VIDEO, EventTracker.Label.SHOW, 0);
    }

	public static void trackTutorialStart(GameSettings settings){
		if(settings != null && !settings.getBoolean(tutorialInitKey, false)) {
			EventTracker.getInstance().broadcastCategorizedEvent(EventTracker.Category.TUTORIAL, EventTracker.Action.START, EventTracker.Label.DONE, 0);
			settings.putBoolean(tutorialInitKey, true);
        }
	}
}
