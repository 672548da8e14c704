package webkit.internal;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public class JsReplyProxyAdapter extends w0.a_2 {
    private JsReplyProxyBoundaryInterface boundary;

    public JsReplyProxyAdapter(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    /**
     * The callable runs only when the boundary has to create a new peer. The cast assumes that any
     * peer stored on the boundary is a JsReplyProxyAdapter.
     */
    public static JsReplyProxyAdapter wrap(InvocationHandler invocationHandler) {
        final JsReplyProxyBoundaryInterface boundary = (JsReplyProxyBoundaryInterface) g6.a_2.a(JsReplyProxyBoundaryInterface.class, invocationHandler);

        return (JsReplyProxyAdapter) boundary.getOrCreatePeer(
                new Callable<Object>() {
                    @Override
                    public Object call() {
                        return new JsReplyProxyAdapter(boundary);
                    }
                });

    }
}
