// Stand-in for androidx.webkit's API features: a feature is supported by the framework from its
// API level on, and by the WebView when the installed WebView reports it. No WebView APK is here,
// so webViewFeatures stays empty until someone fills it.
package androidx.webkit.internal;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class ApiFeature {
    /** The features the installed WebView reports. */
    public static final Set<String> webViewFeatures = new HashSet<>();

    private final String name;
    private final int minFrameworkSdk;

    public ApiFeature(String name, int minFrameworkSdk) {
        this.name = name;
        this.minFrameworkSdk = minFrameworkSdk;
    }

    public boolean isSupportedByFramework() {
        return Build.VERSION.SDK_INT >= minFrameworkSdk;
    }

    public boolean isSupportedByWebView() {
        return webViewFeatures.contains(name);
    }
}
