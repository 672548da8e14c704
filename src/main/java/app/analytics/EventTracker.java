/*
 * Single process-wide fan-out point for analytics. init builds the instance once, always with a
 * Google Analytics backend and, only when checkUserFunnel is true, an AppMetrica one. getInstance
 * throws until init has run. Each broadcast method passes its call unchanged to every backend, in
 * list order. The Category, Action and Label enums carry fixed display strings, which
 * broadcastCategorizedEvent unpacks into a string-based value event.
 */
package app.analytics;

import android.content.Context;

import app.settings.GameSettings;

import java.util.ArrayList;

public class EventTracker {

	public static enum TrackerType {
		APP_TRACKER,
		GLOBAL_TRACKER
	}
	
	public static enum Category {
		GAMEPLAY("Gameplay"),
		FEATURE("Feature"),
		MENU("Menu"),
		TUTORIAL("Tutorial"),
		MONETIZATION("Monetization"),
		PUSH("Push");
		private String label;
		Category(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return this.label;
		}
		
		@Override
		public String toString() {
			return this.label;
		}
	}
	
	public static enum Action {
		FINISH("Finish"),
		START("Start"),
		REFER("Refer"),
		RATE("Rate"),
		NOAD("NoAdOffer"),
		CLICK("Click"),
		FIRST_FINISH("FirstFinish"),
		REWARDED_VIDEO("RewardedVideo"),
		FIRST_START("FirstStart"),
		OPEN("Open"),
		SENT("Sent"),
		UPDATE("Update");
		
		private String label;
		Action(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return this.label;
		}
		
		@Override
		public String toString() {
			return this.label;
		}
	}
	
	public static enum Label {
		GAME("Game"),
		OFFER("Offer"),
		ACCEPT("Accept"),
		REJECT("Reject"),
		DONE("Done"),
		SHOW("Show"),
		DENY("Deny"),
		RECORD("Record"),
		INFO("Info"),
		REWARD("Reward");
		
		private String label;
		Label(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return this.label;
		}
		
		@Override
		public String toString() {
			return this.label;
		}
	}
	
	/**
	 * Set by the first init and never cleared, so later init calls with other arguments have no
	 * effect.
	 */
	static EventTracker instance;
	/**
	 * Raw list whose elements are EventSink objects; each broadcast loop casts them back to
	 * EventSink.
	 */
	private ArrayList trackers;
	Context context;
	
	private EventTracker(Context context, boolean checkUserFunnel) {
		this.context = context;
		this.trackers = new ArrayList();
		// createUserId runs once per backend, so each backend reads the device id through its own
		// new GameSettings.
		trackers.add(new GoogleAnalyticsTracker(context, createUserId()));
		if(checkUserFunnel) {
			trackers.add(new AppMetricaTracker(context, createUserId()));
		}
	}

	public static EventTracker getInstance() {
		if(instance==null) {
			throw new IllegalStateException("EventTracker not instanciated. Call initInstance from your main activity.");
		}
		return instance;
	}

	public static void init(Context context, boolean checkUserFunnel) {
		if(instance == null) {
			instance = new EventTracker(context, checkUserFunnel);
		}
	}

	/**
	 * Reads the device id from a GameSettings bound to this tracker's context.
	 */
	public String createUserId() {
		GameSettings settings = new GameSettings(context, "");
		return settings.getDeviceId();
	}

	public void broadcastValueEvent(String category, String action, String label, long value) {
        for(Object tracker : trackers) {
            ((EventSink) tracker).reportValueEvent(category, action, label, value);
        }
	}

	/**
	 * Converts the enums to their labels. For example, (GAMEPLAY, FIRST_START, DONE, 0) becomes
	 * ("Gameplay", "FirstStart", "Done", 0). A null enum argument throws NullPointerException.
	 */
	public void broadcastCategorizedEvent(Category category, Action action, Label label, long value) {
		broadcastValueEvent(category.getLabel(), action.getLabel(), label.getLabel(), value);
	}

	public void broadcastEvent(String event) {
        for(Object tracker : trackers) {
            ((EventSink) tracker).reportEvent(event);
        }
	}

	public void broadcastView(String view) {
        for(Object tracker : trackers) {
            ((EventSink) tracker).reportView(view);
        }
	}

}
