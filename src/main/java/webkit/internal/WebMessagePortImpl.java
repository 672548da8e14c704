package webkit.internal;

import java.lang.reflect.InvocationHandler;

import androidx.webkit.WebMessagePortCompat;

/**
 * A message port the WebView handed over, by its boundary handler.
 */
public class WebMessagePortImpl extends WebMessagePortCompat {
    private final InvocationHandler invocationHandler;

    public WebMessagePortImpl(InvocationHandler invocationHandler) {
        this.invocationHandler = invocationHandler;
    }

    public InvocationHandler getInvocationHandler() {
        return invocationHandler;
    }
}
