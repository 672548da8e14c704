package app.signals;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * Receives each generated QueryInfo with its query id.
 */
public interface QueryInfoResultHandler {
    void onQueryInfo(String queryId, QueryInfo queryInfo);

    void onQueryInfoFailed(String queryId, String error);
}
