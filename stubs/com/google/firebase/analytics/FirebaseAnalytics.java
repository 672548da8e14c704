// Stand-in for Firebase Analytics: records every logged event with its parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Logged events as [name, parameters]. */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Object[]{name, params});
    }
}
