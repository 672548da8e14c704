// Stand-in for androidx.webkit's API features: a feature is supported by the framework from its
// API level on, and by the WebView when the installed WebView reports it. No WebView APK is here,
// so webViewFeatures stays empty until someone fills it.
package x0;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    /** The features the installed WebView reports. */
    public static final Set<String> webViewFeatures = new HashSet<>();

    public static class f_2 {
        private final String name;
        private final int minFrameworkSdk;

        public f_2(String name, int minFrameworkSdk) {
            this.name = name;
            this.minFrameworkSdk = minFrameworkSdk;
        }

        public String getName() {
            return name;
        }

        /** Supported by the framework. */
        public boolean b() {
            return Build.VERSION.SDK_INT >= minFrameworkSdk;
        }

        /** Supported by the WebView. */
        public boolean c() {
            return webViewFeatures.contains(name);
        }
    }
}
