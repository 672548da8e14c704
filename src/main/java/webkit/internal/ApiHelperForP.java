package webkit.internal;

import android.os.Build;

/**
 * Framework calls of API 28.
 */
public abstract class ApiHelperForP {

    /** Tracing needs API 28. */
    public static void checkSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
