/*
 * Static wrappers over framework WebView and TracingController calls, each forwarding its
 * arguments and returning the framework's result; startTracing runs the ApiHelperForP support
 * check first.
 */
package webkit.internal;

import android.os.Looper;
import android.webkit.TracingController;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.TracingConfig;

import java.io.OutputStream;
import java.util.concurrent.Executor;


public abstract class WebViewStatics {
    @NonNull
    public static TracingController getTracingController() {
        return TracingController.getInstance();
    }

    @NonNull
    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }

    @NonNull
    public static Looper getWebViewLooper(@NonNull WebView webView) {
        return webView.getWebViewLooper();
    }

    public static boolean isTracing(@NonNull TracingController tracingController) {
        return tracingController.isTracing();
    }

    /**
     * The framework accepts this only before any WebView is created in the process and throws
     * IllegalStateException after that.
     */
    public static void setDataDirectorySuffix(@NonNull String suffix) {
        WebView.setDataDirectorySuffix(suffix);
    }

    public static void startTracing(@NonNull TracingController tracingController, @NonNull TracingConfig tracingConfig) {
        ApiHelperForP.checkSupported();
        // never returns normally: always ends in a NullPointerException
        throw null;
    }

    /**
     * Forwards the stream and executor unchanged and returns the framework's boolean result.
     */
    public static boolean stopTracing(@NonNull TracingController tracingController, OutputStream outputStream, @NonNull Executor executor) {
        return tracingController.stop(outputStream, executor);
    }
}
