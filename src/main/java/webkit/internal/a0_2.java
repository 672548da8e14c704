package webkit.internal;

import java.lang.reflect.InvocationHandler;

/**
 * A message port the WebView handed over, by its boundary handler.
 */
public class a0_2 extends w0.e_2 {
    private final InvocationHandler invocationHandler;

    public a0_2(InvocationHandler invocationHandler) {
        this.invocationHandler = invocationHandler;
    }

    public InvocationHandler getInvocationHandler() {
        return invocationHandler;
    }
}
