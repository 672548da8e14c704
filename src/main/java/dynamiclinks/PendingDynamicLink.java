package dynamiclinks;

import android.net.Uri;

import app.dynamiclinks.a_2;

import com.google.android.gms.common.util.DefaultClock;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLink {
    private final DynamicLinkData linkData;
    private final a_2 linkInfo;

    /**
     * A null linkData gives an object whose getUri returns null.
     */
    public PendingDynamicLink(DynamicLinkData linkData) {
        if (linkData == null) {
            this.linkData = null;
            this.linkInfo = null;
            return;
        }
        // A zero value is replaced by the current time in milliseconds. This changes the caller's
        // object.
        if (linkData.f() == 0) {
            linkData.W(DefaultClock.getInstance().currentTimeMillis());
        }
        this.linkData = linkData;
        this.linkInfo = new a_2(linkData);
    }

    public Uri getUri() {
        DynamicLinkData dynamicLinkData = this.linkData;
        if (dynamicLinkData == null) {
            return null;
        }
        // A null link gives null instead of a parse of null.
        String link = dynamicLinkData.i();
        if (link == null) {
            return null;
        }
        return Uri.parse(link);
    }
}
