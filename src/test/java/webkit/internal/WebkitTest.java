/*
 * Robolectric tests for three webkit adapters: WebMessageListenerAdapter,
 * SafeBrowsingResponseAdapter and WebViewStatics. The WebView side is faked with dynamic-proxy
 * InvocationHandlers, built mostly by answering(), and with small anonymous framework classes.
 * Which path an adapter takes is steered through two pieces of static state: the stub
 * ApiFeature.webViewFeatures set and Build.VERSION.SDK_INT. tearDown resets both so one test
 * cannot leak its setting into the next. The calls list collects, in order, every call the fakes
 * receive, and the assertions compare it as a whole.
 */
package webkit.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Build;
import android.webkit.SafeBrowsingResponse;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import androidx.webkit.WebMessageCompat;
import androidx.webkit.internal.ApiFeature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebkitTest {
    /**
     * Filled by the fake framework objects and the boundary handler; compared with List.of(...) so
     * order matters.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        // The set is static and shared by every test, so features added in one test would
        // otherwise stay on.
        ApiFeature.webViewFeatures.clear();
        // The safe-browsing test lowers this static field to 26; it is set back to 35 here.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /**
     * Builds a handler that answers a method by name from alternating name/value pairs; the first
     * matching name wins and any other method gives null. For example, answering("getData",
     * "plain") returns "plain" for getData and null for getPorts.
     */
    private static InvocationHandler answering(Object... namesAndValues) {
        return (proxy, method, args) -> {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                if (namesAndValues[i].equals(method.getName())) return namesAndValues[i + 1];
            }
            return null;
        };
    }

    @Test
    public void aPostedMessageReachesTheListenerWithItsPortsAndReplyProxy() throws Exception {
        List<Object[]> heard = new ArrayList<>();
        // Records each delivered call as {message, origin, isMainFrame, reply}, so index 0 below
        // is the message and index 3 the reply proxy.
        WebMessageListenerAdapter adapter = new WebMessageListenerAdapter((view, message, origin, main, reply) ->
                heard.add(new Object[]{message, origin, main, reply}));
        Object[] peer = new Object[1];
        // The adapter passes a Callable as args[0] that builds its reply proxy; this handler runs
        // it on the first invoke only and returns the cached object afterwards, which lets the
        // test check that one proxy is reused per handler.
        InvocationHandler replyHandler = (proxy, method, args) -> {
            if (peer[0] == null) peer[0] = ((Callable<?>) args[0]).call();
            return peer[0];
        };
        InvocationHandler port = answering();
        // Two port handlers; the first is kept in port to check the message wraps that very
        // handler.
        InvocationHandler[] ports = {port, answering()};
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        Uri origin = Uri.parse("https://game.example");

        // Without the array-buffer feature the adapter reads the text through getData and the
        // ports through getPorts.
        adapter.onPostMessage(view, answering("getPorts", ports, "getData", "plain"), origin, true, replyHandler);
        WebMessageCompat message = (WebMessageCompat) heard.get(0)[0];
        assertEquals("plain", message.getData());
        assertEquals(2, message.getPorts().length);
        assertSame(port, ((WebMessagePortImpl) message.getPorts()[0]).getInvocationHandler());
        assertSame(peer[0], heard.get(0)[3]);
        assertTrue(peer[0] instanceof JsReplyProxyAdapter);
        // wrap on the same handler must return the proxy the listener already received, not a new
        // adapter.
        assertSame(peer[0], JsReplyProxyAdapter.wrap(replyHandler));

        // With this feature the adapter reads getMessagePayload instead; type 0 carries a string
        // and type 1 a byte array.
        ApiFeature.webViewFeatures.add("WEB_MESSAGE_ARRAY_BUFFER");
        adapter.onPostMessage(view, answering("getPorts", new InvocationHandler[0], "getMessagePayload",
                answering("getType", 0, "getAsString", "payload")), origin, false, replyHandler);
        assertEquals("payload", ((WebMessageCompat) heard.get(1)[0]).getData());
        byte[] bytes = {1, 2};
        adapter.onPostMessage(view, answering("getPorts", new InvocationHandler[0], "getMessagePayload",
                answering("getType", 1, "getAsArrayBuffer", bytes)), origin, false, replyHandler);
        assertArrayEquals(bytes, ((WebMessageCompat) heard.get(2)[0]).getArrayBuffer());
        // A payload of type 2 is neither string nor array buffer and must reach the listener no
        // more, so heard stays at 3.
        adapter.onPostMessage(view, answering("getPorts", new InvocationHandler[0], "getMessagePayload",
                answering("getType", 2)), origin, false, replyHandler);
        assertEquals(3, heard.size());
        // The adapter must list exactly these two features in this order.
        assertArrayEquals(new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"}, adapter.getSupportedFeatures());
    }

    /**
     * Only showInterstitial records a call; proceed and backToSafety do nothing in this fake.
     */
    private SafeBrowsingResponse framework() {
        return new SafeBrowsingResponse() {
            public void showInterstitial(boolean allowReporting) { calls.add("framework " + allowReporting); }
            public void proceed(boolean report) { }
            public void backToSafety(boolean report) { }
        };
    }

    /**
     * Records the proxied method name and its first argument, e.g. "boundary showInterstitial
     * false".
     */
    private final InvocationHandler boundary = (proxy, method, args) -> {
        calls.add("boundary " + method.getName() + " " + args[0]);
        return null;
    };

    @Test
    public void safeBrowsingUsesTheFrameworkOrTheBoundaryAsTheFeatureSays() {
        // With no WebView feature set, each adapter calls the object it was built around.
        new SafeBrowsingResponseAdapter(framework()).showInterstitial(true);
        new SafeBrowsingResponseAdapter(boundary).showInterstitial(false);
        assertEquals(List.of("framework true", "boundary showInterstitial false"), calls);

        calls.clear();
        // At SDK 26 with the WebView feature listed, the test expects both adapters still to reach
        // the object they wrap, in call order.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        ApiFeature.webViewFeatures.add("SAFE_BROWSING_RESPONSE_SHOW_INTERSTITIAL");
        new SafeBrowsingResponseAdapter(boundary).showInterstitial(true);
        new SafeBrowsingResponseAdapter(framework()).showInterstitial(false);
        assertEquals(List.of("boundary showInterstitial true", "framework false"), calls);

        // At SDK 26 with the feature gone, the framework-backed adapter must throw
        // UnsupportedOperationException instead of calling the framework.
        ApiFeature.webViewFeatures.clear();
        try {
            new SafeBrowsingResponseAdapter(framework()).showInterstitial(true);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void webViewStaticsPassThroughToTheFramework() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // The static helpers must hand back the WebView's own looper and, below, its class loader.
        assertSame(view.getWebViewLooper(), WebViewStatics.getWebViewLooper(view));
        OutputStream out = new ByteArrayOutputStream();
        Executor executor = Runnable::run;
        TracingController controller = new TracingController() {
            public void start(android.webkit.TracingConfig config) { }
            // Records whether the stream and executor passed in are the very objects given to
            // stopTracing.
            public boolean stop(OutputStream o, Executor e) { calls.add("stop " + (o == out) + " " + (e == executor)); return true; }
            public boolean isTracing() { calls.add("isTracing"); return true; }
        };
        assertTrue(WebViewStatics.isTracing(controller));
        assertTrue(WebViewStatics.stopTracing(controller, out, executor));
        // One list checks both that each call was forwarded and that isTracing came before stop.
        assertEquals(List.of("isTracing", "stop true true"), calls);
        assertSame(WebView.getWebViewClassLoader(), WebViewStatics.getWebViewClassLoader());
    }
}
