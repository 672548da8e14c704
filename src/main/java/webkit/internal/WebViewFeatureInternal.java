package webkit.internal;

import android.os.Build;

import androidx.webkit.internal.ApiFeature;

/**
 * The WebView features the adapters ask about.
 */
public abstract class WebViewFeatureInternal {
    public static final ApiFeature SAFE_BROWSING_RESPONSE_SHOW_INTERSTITIAL = new ApiFeature("SAFE_BROWSING_RESPONSE_SHOW_INTERSTITIAL", Build.VERSION_CODES.O_MR1);

    /** The framework has no array buffer messages; only a WebView can have them. */
    public static final ApiFeature WEB_MESSAGE_ARRAY_BUFFER = new ApiFeature("WEB_MESSAGE_ARRAY_BUFFER", Integer.MAX_VALUE);

    public static UnsupportedOperationException getUnsupportedOperationException() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
