package webkit.internal;

import android.os.Build;

/**
 * The WebView features the adapters ask about.
 */
public abstract class c0_2 {
    public static final x0.a_2.f_2 z = new x0.a_2.f_2("SAFE_BROWSING_RESPONSE_SHOW_INTERSTITIAL", Build.VERSION_CODES.O_MR1);

    /** The framework has no array buffer messages; only a WebView can have them. */
    public static final x0.a_2.f_2 C = new x0.a_2.f_2("WEB_MESSAGE_ARRAY_BUFFER", Integer.MAX_VALUE);

    public static UnsupportedOperationException a() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
