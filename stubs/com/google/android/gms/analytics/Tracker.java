// Stand-in for Google Analytics' Tracker: keeps its settings and records every hit it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final int configResId;
    public boolean exceptionReporting;
    public boolean advertisingIdCollection;
    public boolean autoActivityTracking;
    public String screenName;
    public final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    /** Sets the screen name sent with later hits; null clears it. */
    public void setScreenName(String name) {
        screenName = name;
    }

    /** Sends a hit built by HitBuilders. */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        hits.add(sent);
    }
}
