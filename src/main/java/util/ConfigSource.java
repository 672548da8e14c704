/*
 * Reports, through one shared instance, whether a connected active network exists; a missing
 * connectivity service and no active network both count as unavailable.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Where the ad configuration comes from: the network, when there is one.
 */
public class ConfigSource {
    private static final ConfigSource instance = new ConfigSource();

    public static ConfigSource getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
