/*
 * Passes one query-info outcome to both listeners, the result handler always and the bidding
 * callback only when there is one.
 */
package app.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.SignalsCollectionListener;

/**
 * Gives one QueryInfo result to both the bidding callback (as signals) and the result handler.
 */
public class QueryInfoListener {
    private final SignalsCollectionListener biddingSignalsCallback;
    private final QueryInfoResultHandler resultHandler;

    public QueryInfoListener(SignalsCollectionListener biddingSignalsCallback, QueryInfoResultHandler resultHandler) {
        this.biddingSignalsCallback = biddingSignalsCallback;
        this.resultHandler = resultHandler;
    }

    public void onSuccess(String queryId, QueryInfo queryInfo) {
        // The handler hears first, before the bidding callback.
        resultHandler.onQueryInfo(queryId, queryInfo);
        if (biddingSignalsCallback != null) {
            // Bidding gets only the query string of the QueryInfo.
            biddingSignalsCallback.onSignalsCollected(queryInfo.getQuery());
        }
    }

    public void onFailure(String queryId, String error) {
        resultHandler.onQueryInfoFailed(queryId, error);
        if (biddingSignalsCallback != null) {
            // The error text passes unchanged to both listeners.
            biddingSignalsCallback.onSignalsCollectionFailed(error);
        }
    }
}
