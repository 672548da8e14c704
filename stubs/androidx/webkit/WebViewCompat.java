// Stand-in for androidx.webkit's WebViewCompat: its web message listener.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

public class WebViewCompat {

    public interface WebMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }
}
