package webkit.internal;

import android.webkit.SafeBrowsingResponse;

/**
 * Framework calls of API 27.
 */
public abstract class k_2 {

    public static void e(SafeBrowsingResponse response, boolean allowReporting) {
        response.showInterstitial(allowReporting);
    }
}
