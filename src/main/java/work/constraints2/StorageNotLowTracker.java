/*
 * Tracks whether device storage is not low: readState reads the sticky storage broadcast, and
 * later storage okay and storage low broadcasts set the state directly.
 */
package work.constraints2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import work.executor.TaskExecutor;

/**
 * Whether the device storage is not low.
 */
@SuppressWarnings("deprecation")
public class StorageNotLowTracker extends BroadcastReceiverConstraintTracker {

    public StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object readState() {
        Intent storage = sticky(getIntentFilter());
        // Without a sticky storage broadcast the storage counts as not low; otherwise the action
        // of the last one decides.
        return storage == null || Intent.ACTION_DEVICE_STORAGE_OK.equals(storage.getAction());
    }

    @Override
    IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }

    @Override
    void onBroadcastReceive(Intent intent) {
        // STORAGE_OK sets true, and STORAGE_LOW, the other filtered action, sets false.
        setState(Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction()));
    }
}
