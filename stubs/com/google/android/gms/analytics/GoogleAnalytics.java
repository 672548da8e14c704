// Stand-in for Google Analytics (com.google.android.gms.analytics): the members the trackers call.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();
    /** Every tracker made, in order. */
    public final List<Tracker> trackers = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /** A tracker configured by the given XML resource. */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    public static class Logger {
        public int logLevel;

        public void setLogLevel(int level) {
            logLevel = level;
        }
    }
}
