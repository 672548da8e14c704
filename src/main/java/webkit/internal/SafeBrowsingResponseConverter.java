/*
 * Adapts Safe Browsing responses both ways between the framework type and the WebView boundary
 * interface, through one shared instance. toFrameworkResponse wraps a boundary handler in a
 * framework response, and toBoundaryHandler wraps a framework response in an invocation handler
 * that the boundary side calls by method name.
 */
package webkit.internal;

import android.webkit.SafeBrowsingResponse;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Converts safe browsing responses between the framework and the WebView boundary.
 */
public class SafeBrowsingResponseConverter {
    private static final SafeBrowsingResponseConverter instance = new SafeBrowsingResponseConverter();

    public static SafeBrowsingResponseConverter getInstance() {
        return instance;
    }

    /** A framework response over a boundary handler. */
    public SafeBrowsingResponse toFrameworkResponse(final InvocationHandler handler) {
        // The handler is cast once, up front, to the boundary interface, and the returned response
        // forwards showInterstitial to it.
        final SafeBrowsingResponseBoundaryInterface boundary = (SafeBrowsingResponseBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(SafeBrowsingResponseBoundaryInterface.class, handler);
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
    public InvocationHandler toBoundaryHandler(final SafeBrowsingResponse response) {
        return (proxy, method, args) -> {
            // Only calls named showInterstitial are passed on, with args[0] unboxed as the
            // reporting flag; every call returns null.
            if (method.getName().equals("showInterstitial")) {
                response.showInterstitial((Boolean) args[0]);
            }
            return null;
        };
    }
}
