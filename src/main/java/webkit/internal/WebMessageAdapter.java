/*
 * Converts a message from WebView's boundary form into WebMessageCompat. Each port handler becomes
 * a WebMessagePortImpl. The payload is read through the typed payload interface when WebView
 * supports array buffer messages, and as plain string data otherwise.
 */
package webkit.internal;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebMessagePortCompat;


public abstract class WebMessageAdapter implements WebMessageBoundaryInterface {
    private static final String[] supportedFeatures = {
            "WEB_MESSAGE_ARRAY_BUFFER"
    };

    /**
     * Keeps the handlers' order, so ports[i] wraps handlers[i]; an empty array gives an empty port
     * array.
     */
    private static WebMessagePortCompat[] createPorts(InvocationHandler[] handlers) {
        WebMessagePortCompat[] ports = new WebMessagePortCompat[handlers.length];
        for (int i = 0; i < handlers.length; i++) {
            ports[i] = new WebMessagePortImpl(handlers[i]);
        }
        return ports;
    }

    public static WebMessageCompat fromBoundary(WebMessageBoundaryInterface webMessageBoundaryInterface) {
        WebMessagePortCompat[] ports = createPorts(webMessageBoundaryInterface.getPorts());
        // Only the typed payload path can carry an array buffer; without that WebView feature,
        // getData's string is the whole message.
        if (WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            // A string or array buffer payload; anything else is dropped.
            if (type != WebMessageCompat.TYPE_STRING) {
                if (type != WebMessageCompat.TYPE_ARRAY_BUFFER) {
                    // Callers receive null here and must check for it; WebMessageListenerAdapter
                    // skips such messages.
                    return null;
                }
                return new WebMessageCompat(webMessagePayloadBoundaryInterface.getAsArrayBuffer(), ports);
            }
            return new WebMessageCompat(webMessagePayloadBoundaryInterface.getAsString(), ports);
        }
        return new WebMessageCompat(webMessageBoundaryInterface.getData(), ports);
    }
}
