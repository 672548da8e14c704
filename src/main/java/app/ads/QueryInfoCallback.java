package app.ads;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import app.signals.QueryInfoListener;

/**
 * Hands a generated QueryInfo, or the failure, to the listener with the query id it was made for.
 */
public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private final String queryId;
    private final QueryInfoListener listener;

    public QueryInfoCallback(String queryId, QueryInfoListener listener) {
        this.queryId = queryId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        listener.onSuccess(queryId, queryInfo);
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(queryId, error);
    }
}
