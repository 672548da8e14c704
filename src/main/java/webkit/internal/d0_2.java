package webkit.internal;

import android.webkit.SafeBrowsingResponse;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

/**
 * Converts safe browsing responses between the framework and the WebView boundary.
 */
public class d0_2 {
    private static final d0_2 instance = new d0_2();

    public static d0_2 c() {
        return instance;
    }

    /** A framework response over a boundary handler. */
    public SafeBrowsingResponse a(final InvocationHandler handler) {
        final SafeBrowsingResponseBoundaryInterface boundary = (SafeBrowsingResponseBoundaryInterface) g6.a_2.a(SafeBrowsingResponseBoundaryInterface.class, handler);
        return new SafeBrowsingResponse() {
            @Override
            public void showInterstitial(boolean allowReporting) {
                boundary.showInterstitial(allowReporting);
            }

            @Override
            public void proceed(boolean report) {
            }

            @Override
            public void backToSafety(boolean report) {
            }
        };
    }

    /** A boundary handler over a framework response. */
    public InvocationHandler b(final SafeBrowsingResponse response) {
        return (proxy, method, args) -> {
            if (method.getName().equals("showInterstitial")) {
                response.showInterstitial((Boolean) args[0]);
            }
            return null;
        };
    }
}
