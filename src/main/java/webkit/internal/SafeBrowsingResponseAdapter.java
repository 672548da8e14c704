package webkit.internal;

import android.webkit.SafeBrowsingResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

import webkit.internal.c0_2;
import webkit.internal.d0_2;
import webkit.internal.k_2;

/**
 * Holds either a framework response or a boundary interface. The missing one is built from the
 * other the first time it is needed.
 */
public class SafeBrowsingResponseAdapter extends w0.b_2 {
    private SafeBrowsingResponse response;
    private SafeBrowsingResponseBoundaryInterface boundaryInterface;

    public SafeBrowsingResponseAdapter(SafeBrowsingResponse safeBrowsingResponse) {
        this.response = safeBrowsingResponse;
    }

    public SafeBrowsingResponseAdapter(InvocationHandler invocationHandler) {
        this.boundaryInterface = (SafeBrowsingResponseBoundaryInterface) g6.a_2.a(SafeBrowsingResponseBoundaryInterface.class, invocationHandler);
    }

    /**
     * Built from response on first use. It depends on response being set, as the framework-object
     * constructor does.
     */
    private SafeBrowsingResponseBoundaryInterface getBoundaryInterface() {
        if (this.boundaryInterface == null) {
            this.boundaryInterface = (SafeBrowsingResponseBoundaryInterface) g6.a_2.a(SafeBrowsingResponseBoundaryInterface.class, d0_2.c().b(this.response));
        }
        return this.boundaryInterface;
    }

    /**
     * Converted back through the proxy's invocation handler. It depends on boundaryInterface being
     * set.
     */
    private SafeBrowsingResponse getSafeBrowsingResponse() {
        if (this.response == null) {
            this.response = d0_2.c().a(Proxy.getInvocationHandler(this.boundaryInterface));
        }
        return this.response;
    }

    @Override
    public void a(boolean allowReporting) {
        // Uses the framework call when feature.b() is true, and the boundary when feature.c() is
        // true. Otherwise it throws the exception built by c0_2.a().
        x0.a_2.f_2 feature = c0_2.z;
        if (feature.b()) {
            k_2.e(getSafeBrowsingResponse(), allowReporting);
        } else if (feature.c()) {
            getBoundaryInterface().showInterstitial(allowReporting);
        } else {
            throw c0_2.a();
        }
    }
}
