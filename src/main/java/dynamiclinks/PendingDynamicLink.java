/*
 * Wraps dynamic link data, fills in a click time when it has none, and turns its link string into
 * a Uri. A null input gives an empty wrapper whose getUri returns null.
 */
package dynamiclinks;

import android.net.Uri;

import app.dynamiclinks.DynamicLinkUtmParams;

import com.google.android.gms.common.util.DefaultClock;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class PendingDynamicLink {
    private final DynamicLinkData linkData;
    private final DynamicLinkUtmParams linkInfo;

    public PendingDynamicLink(DynamicLinkData linkData) {
        if (linkData == null) {
            this.linkData = null;
            this.linkInfo = null;
            return;
        }
        // A click timestamp of 0 counts as unset and is replaced in the caller's DynamicLinkData
        // by the current wall-clock time in milliseconds, before the UTM params are built.
        if (linkData.getClickTimestamp() == 0) {
            linkData.setClickTimestamp(DefaultClock.getInstance().currentTimeMillis());
        }
        this.linkData = linkData;
        this.linkInfo = new DynamicLinkUtmParams(linkData);
    }

    public Uri getUri() {
        if (linkData == null) {
            return null;
        }
        String link = linkData.getDynamicLink();
        if (link == null) {
            return null;
        }
        return Uri.parse(link);
    }
}
