/*
 * Bidding signal collection and ad loading, built on the query-info generation that subclasses
 * supply. load has generateQueryInfo report its result to a handler that stores the QueryInfo
 * under the query id and tells the load listener. getQueryInfo later reads that map. initialize
 * only records debug mode and reports success at once.
 */
package app.signals;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ads.AdType;
import app.ads.core.AdLoadListener;
import loading.AdLoader;

/**
 * Collects bidding signals. As the adapter's loader it keeps a QueryInfo per placement, made for
 * the placement's ad type.
 */
public abstract class SignalCollectorBase implements AdLoader {
    /**
     * Keyed by the id each result is reported under; load passes the placement as that id, so
     * getQueryInfo(placement) finds it if the subclass reports the same id back.
     */
    protected final Map<String, QueryInfo> queryInfos = new ConcurrentHashMap<>();
    protected boolean debugMode;

    public abstract void collectSignals(Context context, AdType adType, com.unity3d.scar.adapter.common.SignalsCollectionListener biddingSignalsCallback,
            QueryInfoResultHandler queryInfoCallback);

    public abstract void generateQueryInfo(Context context, String queryID, AdType adType,
            com.unity3d.scar.adapter.common.SignalsCollectionListener biddingSignalsCallback, QueryInfoResultHandler queryInfoCallback);

    /** A fresh id for a query. */
    protected String createQueryId(AdType adType) {
        // The ad type's name in lower case, an underscore and a random UUID, so ids of one type
        // differ only in the UUID.
        return adType.name().toLowerCase() + "_" + UUID.randomUUID();
    }

    public QueryInfo getQueryInfo(String placement) {
        return queryInfos.get(placement);
    }

    @Override
    public void load(Context context, String placement, AdType adType, final AdLoadListener listener) {
        // No bidding callback is passed, so only this handler hears the result.
        generateQueryInfo(context, placement, adType, null, new QueryInfoResultHandler() {
            @Override
            public void onQueryInfo(String queryId, QueryInfo queryInfo) {
                queryInfos.put(queryId, queryInfo);
                // The listener is told only after the QueryInfo is stored, so a getQueryInfo made
                // from onAdLoaded finds it.
                listener.onAdLoaded();
            }

            @Override
            public void onQueryInfoFailed(String queryId, String error) {
            }
        });
    }

    @Override
    public void initialize(Context context, boolean debugMode, AdLoadListener listener) {
        this.debugMode = debugMode;
        // Initialization completes at once, before any query is generated.
        listener.onAdLoaded();
    }
}
