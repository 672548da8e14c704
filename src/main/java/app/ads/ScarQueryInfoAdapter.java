/*
 * Builds bid-request signals for one ad slot through the Google Mobile Ads query-info API.
 * collectSignals creates a query id for the ad type and passes it to generateQueryInfo. That
 * method takes a fresh AdRequest from the injected factory and wraps both caller callbacks in one
 * QueryInfoListener, held in a QueryInfoCallback keyed by that id. It then starts
 * QueryInfo.generate, and the result comes back later through that callback, not as a return
 * value.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import ads.AdType;

import app.signals.QueryInfoListener;
import app.signals.QueryInfoResultHandler;
import app.signals.SignalCollectorBase;

import app.ads.requests.AdRequestFactory;

public class ScarQueryInfoAdapter extends SignalCollectorBase {
    /**
     * Called once per generateQueryInfo call, so every query gets its own AdRequest.
     */
    private AdRequestFactory requestProvider;

    public ScarQueryInfoAdapter(AdRequestFactory requestProvider) {
        this.requestProvider = requestProvider;
    }

    @Override
    public void collectSignals(Context context,
                               AdType adType,
                               com.unity3d.scar.adapter.common.SignalsCollectionListener biddingSignalsCallback,
                               QueryInfoResultHandler queryInfoCallback) {
        String queryID = createQueryId(adType);
        generateQueryInfo(
                context, queryID, adType, biddingSignalsCallback, queryInfoCallback);
    }

    @Override
    public void generateQueryInfo(Context context,
                                  String queryID,
                                  AdType adType,
                                  com.unity3d.scar.adapter.common.SignalsCollectionListener biddingSignalsCallback,
                                  QueryInfoResultHandler queryInfoCallback) {
        AdRequest adRequest = requestProvider.createAdRequest();
        QueryInfoCallback callback =
                new QueryInfoCallback(queryID, new QueryInfoListener(biddingSignalsCallback,
                        queryInfoCallback));

        QueryInfo.generate(context, toAdFormat(adType), adRequest, callback);
    }

    public AdFormat toAdFormat(AdType adType) {
        // Only BANNER and REWARDED map by name; every other AdType falls to INTERSTITIAL. A null
        // adType throws NullPointerException at the switch.
        switch (adType) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.INTERSTITIAL;
        }
    }
}
