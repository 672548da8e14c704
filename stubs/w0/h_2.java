// Stand-in for androidx.webkit's WebViewCompat: its web message listener.
package w0;

import android.net.Uri;
import android.webkit.WebView;

public class h_2 {

    public interface b_2 {
        void onPostMessage(WebView view, d_2 message, Uri sourceOrigin, boolean isMainFrame, a_2 replyProxy);
    }
}
