/*
 * Tracks whether the battery is not low: readState computes it from the sticky battery broadcast,
 * and later battery okay and battery low broadcasts set it directly.
 */
package work.constraints2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import work.executor.TaskExecutor;

/**
 * Whether the battery is not low: above 15 %, or charging.
 */
public class BatteryNotLowTracker extends BroadcastReceiverConstraintTracker {

    public BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object readState() {
        Intent battery = sticky(new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            // Without a sticky battery intent the battery counts as not low.
            return true;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Level over scale; for example 15 of 100 gives 0.15, which is not above 0.15, so the
        // result is true only if charging, while 16 of 100 gives true.
        float level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || level > 0.15f;
    }

    @Override
    IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        return filter;
    }

    @Override
    void onBroadcastReceive(Intent intent) {
        // BATTERY_OKAY sets true, and BATTERY_LOW, the other filtered action, sets false.
        setState(Intent.ACTION_BATTERY_OKAY.equals(intent.getAction()));
    }
}
