package webkit.internal;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;

import webkit.internal.a0_2;
import webkit.internal.c0_2;

public abstract class WebMessageAdapter implements WebMessageBoundaryInterface {
    private static final String[] supportedFeatures = {
            "WEB_MESSAGE_ARRAY_BUFFER"
    };

    /**
     * Builds one wrapper per handler, in the same order. An empty handler array gives an empty
     * array.
     */
    private static w0.e_2[] createPorts(InvocationHandler[] handlers) {
        w0.e_2[] ports = new w0.e_2[handlers.length];
        for (int i = 0; i < handlers.length; i++) {
            ports[i] = new a0_2(handlers[i]);
        }
        return ports;
    }

    /**
     * Returns null for a payload type it does not handle, so callers must check the result.
     */
    public static w0.d_2 fromBoundary(WebMessageBoundaryInterface webMessageBoundaryInterface) {
        w0.e_2[] ports = createPorts(webMessageBoundaryInterface.getPorts());
        // When this is false, only the plain data string is read and payloads are ignored.
        if (c0_2.C.c()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) g6.a_2.a(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            // 0: string payload, 1: array buffer payload, anything else is dropped
            if (type != 0) {
                if (type != 1) {
                    return null;
                }
                return new w0.d_2(webMessagePayloadBoundaryInterface.getAsArrayBuffer(), ports);
            }
            return new w0.d_2(webMessagePayloadBoundaryInterface.getAsString(), ports);
        }
        return new w0.d_2(webMessageBoundaryInterface.getData(), ports);
    }
}
