// Stand-in for the WebView support library boundary (chromium): a safe browsing response.
package org.chromium.support_lib_boundary;

public interface SafeBrowsingResponseBoundaryInterface {
    void showInterstitial(boolean allowReporting);
}
