/*
 * Sends analytics events to AppMetrica. The constructor activates the SDK with the API key from
 * string resources, turns crash and native crash reporting on, and sets the given user id as the
 * profile id. Reports should therefore come only after construction.
 */
package app.analytics;

import android.content.Context;

import app.core.StringIds;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.util.HashMap;
import java.util.Map;

public class AppMetricaTracker implements EventSink {
    private Context context;

    public AppMetricaTracker(Context context, String userId) {
        this.context = context;

        AppMetricaConfig appMetricaConfig = AppMetricaConfig.newConfigBuilder(context.getResources().getString(StringIds.appMetricaApiKey))
                .withCrashReporting(true)
                .withNativeCrashReporting(true)
                .withUserProfileID(userId)
                .build();

        AppMetrica.activate(context, appMetricaConfig);
    }

    @Override
    public void reportEvent(String event){
        AppMetrica.reportEvent(event);
    }

    @Override
    public void reportView(String view) {
        // Every view is reported under the event name "View", with the view name as its "name"
        // parameter; a String value would be read as JSON.
        Map<String, Object> params = new HashMap<>();
        params.put("name", view);
        AppMetrica.reportEvent("View", params);
    }

    @Override
    public void reportValueEvent(String category, String action, String label, long value) {
        // The action text becomes the parameter key and the label its value. For example,
        // ("Gameplay", "Start", "Done", 0) sends event "Gameplay" with {Start: "Done", value: 0}.
        Map<String, Object> params = new HashMap<>();

        params.put(action, label);
        params.put("value", value);

        AppMetrica.reportEvent(category, params);
    }
}
