/*
 * Presents a safe-browsing response as SafeBrowsingResponseCompat, whether it arrives from the
 * framework as a SafeBrowsingResponse or from WebView as a boundary InvocationHandler. Each
 * constructor fills one of the two fields, and the private getters derive the other form on first
 * use through SafeBrowsingResponseConverter and keep it. showInterstitial then uses whichever form
 * the feature check allows.
 */
package webkit.internal;

import android.webkit.SafeBrowsingResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import androidx.webkit.SafeBrowsingResponseCompat;
import androidx.webkit.internal.ApiFeature;


public class SafeBrowsingResponseAdapter extends SafeBrowsingResponseCompat {
    private SafeBrowsingResponse response;
    private SafeBrowsingResponseBoundaryInterface boundaryInterface;

    public SafeBrowsingResponseAdapter(SafeBrowsingResponse safeBrowsingResponse) {
        this.response = safeBrowsingResponse;
    }

    public SafeBrowsingResponseAdapter(InvocationHandler invocationHandler) {
        this.boundaryInterface = (SafeBrowsingResponseBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(SafeBrowsingResponseBoundaryInterface.class, invocationHandler);
    }

    /**
     * When built from a handler, this returns the cast made in the constructor. When built from a
     * framework response, the first call converts that response to a boundary handler and caches
     * the cast result.
     */
    private SafeBrowsingResponseBoundaryInterface getBoundaryInterface() {
        if (this.boundaryInterface == null) {
            this.boundaryInterface = (SafeBrowsingResponseBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(SafeBrowsingResponseBoundaryInterface.class, SafeBrowsingResponseConverter.getInstance().toBoundaryHandler(this.response));
        }
        return this.boundaryInterface;
    }

    private SafeBrowsingResponse getSafeBrowsingResponse() {
        if (this.response == null) {
            // Proxy.getInvocationHandler recovers the handler behind the boundary object, which
            // must be a java.lang.reflect.Proxy or the call throws IllegalArgumentException.
            this.response = SafeBrowsingResponseConverter.getInstance().toFrameworkResponse(Proxy.getInvocationHandler(this.boundaryInterface));
        }
        return this.response;
    }

    @Override
    public void showInterstitial(boolean allowReporting) {
        // Uses the framework call when the framework supports the feature, and the boundary when the
        // WebView does. Otherwise it throws WebViewFeatureInternal's unsupported operation exception.
        ApiFeature feature = WebViewFeatureInternal.SAFE_BROWSING_RESPONSE_SHOW_INTERSTITIAL;
        if (feature.isSupportedByFramework()) {
            ApiHelperForOMR1.showInterstitial(getSafeBrowsingResponse(), allowReporting);
        } else if (feature.isSupportedByWebView()) {
            getBoundaryInterface().showInterstitial(allowReporting);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
