// Stand-in for the WebView support library boundary (chromium): the JavaScript reply proxy.
package org.chromium.support_lib_boundary;

import java.util.concurrent.Callable;

public interface JsReplyProxyBoundaryInterface {
    /** The support-library object paired with this one, made by the callable the first time. */
    Object getOrCreatePeer(Callable<Object> creationFunction);

    void postMessage(String message);
}
