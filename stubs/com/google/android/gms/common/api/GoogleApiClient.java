// Stand-in for Play services' GoogleApiClient: the connection callbacks of a client.
package com.google.android.gms.common.api;

import android.os.Bundle;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(Object result);
    }
}
