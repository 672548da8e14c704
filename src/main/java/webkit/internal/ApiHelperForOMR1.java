/*
 * Passes the interstitial request straight to the framework response type, which API 27 provides.
 */
package webkit.internal;

import android.webkit.SafeBrowsingResponse;

/**
 * Framework calls of API 27.
 */
public abstract class ApiHelperForOMR1 {

    public static void showInterstitial(SafeBrowsingResponse response, boolean allowReporting) {
        response.showInterstitial(allowReporting);
    }
}
