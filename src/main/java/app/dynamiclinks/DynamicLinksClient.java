/*
 * Registers a GoogleApi client type. An anonymous client builder turns each connection request
 * into a DynamicLinksClientImpl, and the static API descriptor binds that builder to a private
 * client key. The constructor passes that descriptor, no options and the default settings to the
 * GoogleApi base.
 */
package app.dynamiclinks;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class DynamicLinksClient extends GoogleApi {
    private static final Api.ClientKey CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder CLIENT_BUILDER = new Api.AbstractClientBuilder() {

        public DynamicLinksClientImpl createClient(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions.NoOptions noOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            return new DynamicLinksClientImpl(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
        }

        @Override
        public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            // The base class calls this untyped entry point, and the cast relies on API having
            // been built with no options.
            return createClient(context, looper, clientSettings, (Api.ApiOptions.NoOptions)options, connectionCallbacks, connectionFailedListener);
        }
    };

    static final Api API;

    static {
        // Static initializers run in textual order, so CLIENT_BUILDER and CLIENT_KEY are already
        // set here; moving this block above them would pass nulls.
        API = new Api("DynamicLinks.API", CLIENT_BUILDER, CLIENT_KEY);
    }

    public DynamicLinksClient(Context context) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, Settings.DEFAULT_SETTINGS);
    }
}
