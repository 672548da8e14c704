// Stand-in for Play services' GoogleApi: builds its API's client on first use and connects it on
// the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public abstract class GoogleApi<O> {
    private final Context context;
    private final Api<O> api;
    private final Object options;
    private Api.Client client;

    /**
     * Ignores the settings argument, which the library's GoogleApi uses.
     */
    protected GoogleApi(Context context, Api<O> api, Object options, Settings settings) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.options = options;
    }

    /** The API's client, connecting. */
    public synchronized Api.Client getClient() {
        if (client == null) {
            // The connection callbacks are empty, so connection results reach nobody.
            client = api.getClientBuilder().buildClient(context, Looper.getMainLooper(), new ClientSettings(), options,
                    new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                        }
                    }, result -> {
                    });
            client.connect();
        }
        return client;
    }

    public static class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
