// Stand-in for Play services' Api: an API's name, client builder and client key.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public class Api<O> {
    private final String name;
    private final AbstractClientBuilder builder;
    private final ClientKey key;

    public Api(String name, AbstractClientBuilder builder, ClientKey key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public AbstractClientBuilder getClientBuilder() {
        return builder;
    }

    public interface Client {
        /** Starts connecting to the service; callbacks report the outcome. */
        void connect();

        boolean isConnected();

        void disconnect();
    }

    public static final class ClientKey<C extends Client> {
    }

    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    public interface ApiOptions {
        NoOptions NO_OPTIONS = new NoOptions();

        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }
}
