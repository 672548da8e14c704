// Stand-in for Google Mobile Ads' QueryInfo: the bidding signals of a request for an ad format,
// generated on the main looper.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class QueryInfo {
    private final AdFormat format;
    private final String query;

    QueryInfo(AdFormat format, String query) {
        this.format = format;
        this.query = query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        // Signals are built locally with a random UUID and onFailure is never called; the library
        // gets them from Google's services.
        String signals = "format=" + format + ";agent=" + request.getRequestAgent() + ";request=" + UUID.randomUUID();
        final QueryInfo info = new QueryInfo(format, Base64.encodeToString(signals.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        MobileAds.post(() -> callback.onSuccess(info));
    }

    public AdFormat getFormat() {
        return format;
    }

    public String getQuery() {
        return query;
    }
}
