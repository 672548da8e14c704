/*
 * Tracks the connected, metered and roaming flags of the active network as one value. readState
 * asks the connectivity service, and each connectivity broadcast reads the whole state again
 * instead of using the intent's extras. The controllers for connected, metered, unmetered and not
 * roaming work each judge this same value their own way.
 */
package work.constraints2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

import work.executor.TaskExecutor;

/**
 * The state of the active network.
 */
@SuppressWarnings("deprecation")
public class NetworkStateTracker extends BroadcastReceiverConstraintTracker {

    /**
     * Value equality and hashing cover all three flags, so two readings of the same network
     * compare equal.
     */
    public static final class NetworkState {
        public final boolean connected;
        public final boolean metered;
        public final boolean roaming;

        public NetworkState(boolean connected, boolean metered, boolean roaming) {
            this.connected = connected;
            this.metered = metered;
            this.roaming = roaming;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NetworkState && ((NetworkState) o).connected == connected
                    && ((NetworkState) o).metered == metered && ((NetworkState) o).roaming == roaming;
        }

        @Override
        public int hashCode() {
            return Objects.hash(connected, metered, roaming);
        }

        @Override
        public String toString() {
            return "[connected=" + connected + ", metered=" + metered + ", roaming=" + roaming + "]";
        }
    }

    public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object readState() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Metered and roaming are forced false while disconnected; for example no active network
        // gives [connected=false, metered=false, roaming=false].
        boolean connected = info != null && info.isConnected();
        return new NetworkState(connected, connected && cm.isActiveNetworkMetered(), connected && info.isRoaming());
    }

    @Override
    IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    void onBroadcastReceive(Intent intent) {
        // The intent is only a trigger; the state is read fresh from the service.
        setState(readState());
    }
}
