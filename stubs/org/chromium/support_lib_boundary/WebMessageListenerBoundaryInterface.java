// Stand-in for the WebView support library boundary (chromium): a web message listener.
package org.chromium.support_lib_boundary;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

import org.json.JSONException;

public interface WebMessageListenerBoundaryInterface {
    String[] getSupportedFeatures();

    void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy)
            throws JSONException;
}
