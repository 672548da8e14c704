/*
 * Adapts a reply proxy handed over as an InvocationHandler into the androidx JavaScriptReplyProxy
 * type. wrap casts the handler to the boundary interface and asks that boundary for its peer. It
 * supplies a factory that builds a new adapter around the same boundary, and the result is cast
 * back to this class.
 */
package webkit.internal;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import androidx.webkit.JavaScriptReplyProxy;

public class JsReplyProxyAdapter extends JavaScriptReplyProxy {
    private JsReplyProxyBoundaryInterface boundary;

    public JsReplyProxyAdapter(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    public static JsReplyProxyAdapter wrap(InvocationHandler invocationHandler) {
        final JsReplyProxyBoundaryInterface boundary = (JsReplyProxyBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, invocationHandler);

        return (JsReplyProxyAdapter) boundary.getOrCreatePeer(
                new Callable<Object>() {
                    @Override
                    public Object call() {
                        return new JsReplyProxyAdapter(boundary);
                    }
                });

    }
}
