/*
 * Reads the campaign parameters out of a dynamic link's deep link once, at construction, and
 * exposes them as a map from parameter name to value.
 */
package app.dynamiclinks;

import android.net.Uri;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import java.util.HashMap;
import java.util.Map;

/**
 * The campaign (utm_*) parameters of a dynamic link's deep link.
 */
public class DynamicLinkUtmParams {
    private final Map<String, String> utmParameters = new HashMap<>();

    public DynamicLinkUtmParams(DynamicLinkData linkData) {
        String link = linkData.getDynamicLink();
        // A link without a dynamic link string yields an empty map, not an error.
        if (link == null) {
            return;
        }
        Uri uri = Uri.parse(link);
        // An opaque URI such as "mailto:x" has no query to read, so it also leaves the map empty.
        if (!uri.isHierarchical()) {
            return;
        }
        for (String name : uri.getQueryParameterNames()) {
            if (name.startsWith("utm_")) {
                // For a name repeated in the query, getQueryParameter gives only its first value,
                // decoded.
                utmParameters.put(name, uri.getQueryParameter(name));
            }
        }
    }

    public Map<String, String> getUtmParameters() {
        // The map itself is returned, not a copy, so callers see and can change the stored
        // entries.
        return utmParameters;
    }
}
