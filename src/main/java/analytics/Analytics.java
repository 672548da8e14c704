package analytics;

import app.analytics.EventTracker;

/**
 * Ad clicks and ad revenue, sent to the game's analytics.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void trackAdClick() {
        EventTracker.getInstance().broadcastValueEvent("Ads", "Click", "", 1L);
    }

    /** The revenue goes out in micros of the currency. */
    public void trackAdRevenue(String format, String network, String adUnitId, String currency, double revenue) {
        EventTracker.getInstance().broadcastValueEvent("AdRevenue", format, network + "/" + adUnitId + "/" + currency, Math.round(revenue * 1000000));
    }
}
