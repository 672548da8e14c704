// Stand-in for the AppMetrica SDK: keeps the activation config and records every reported event.
package io.appmetrica.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppMetrica {
    public static AppMetricaConfig config;
    /** Reported events as [name, value], value being null or a Map of parameters. */
    public static final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());

    public static void activate(Context context, AppMetricaConfig appMetricaConfig) {
        config = appMetricaConfig;
    }

    public static void reportEvent(String name) {
        events.add(new Object[]{name, null});
    }

    public static void reportEvent(String name, Map<String, Object> params) {
        events.add(new Object[]{name, params});
    }
}
