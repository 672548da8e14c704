/*
 * Bridges WebView's boundary listener calls to an app's WebViewCompat.WebMessageListener.
 * getSupportedFeatures tells the boundary which features this listener understands. onPostMessage
 * converts the incoming message handler with WebMessageAdapter.fromBoundary, wraps the reply
 * handler as a JsReplyProxyAdapter, and forwards both together with the source uri and main-frame
 * flag.
 */
package webkit.internal;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.json.JSONException;

import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

public class WebMessageListenerAdapter implements WebMessageListenerBoundaryInterface {
    private WebViewCompat.WebMessageListener listener;

    public WebMessageListenerAdapter(WebViewCompat.WebMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[] {
                "WEB_MESSAGE_LISTENER",
                "WEB_MESSAGE_ARRAY_BUFFER"
        };
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean isMainFrame, InvocationHandler replyProxyHandler) throws JSONException {
        WebMessageCompat message = WebMessageAdapter.fromBoundary((WebMessageBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, invocationHandler));
        // fromBoundary returns null for payload types it cannot represent, and such messages never
        // reach the listener, so no reply proxy is created for them.
        if (message != null) {
            this.listener.onPostMessage(webView, message, uri, isMainFrame, JsReplyProxyAdapter.wrap(replyProxyHandler));
        }
    }
}
