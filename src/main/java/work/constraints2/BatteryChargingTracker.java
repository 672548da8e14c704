/*
 * Tracks whether the device charges: readState reads the sticky battery broadcast, and later power
 * connect and disconnect broadcasts set the state directly.
 */
package work.constraints2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import work.executor.TaskExecutor;

/**
 * Whether the device is charging.
 */
public class BatteryChargingTracker extends BroadcastReceiverConstraintTracker {

    public BatteryChargingTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object readState() {
        Intent battery = sticky(new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Without a sticky battery intent the device counts as not charging.
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too; a missing status extra gives -1, which counts as
        // not charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        return filter;
    }

    @Override
    void onBroadcastReceive(Intent intent) {
        // Any action other than power connected, which here can only be power disconnected, sets
        // false.
        setState(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
    }
}
