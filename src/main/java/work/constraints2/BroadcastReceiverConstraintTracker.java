package work.constraints2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import work.executor.TaskExecutor;

/**
 * A tracker that follows a device condition through the system's broadcasts about it.
 */
abstract class BroadcastReceiverConstraintTracker extends ConstraintTracker {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                onBroadcastReceive(intent);
            }
        }
    };

    BroadcastReceiverConstraintTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    abstract IntentFilter getIntentFilter();

    abstract void onBroadcastReceive(Intent intent);

    /** The sticky broadcast of the filter, if the system keeps one. */
    Intent sticky(IntentFilter filter) {
        return appContext.registerReceiver(null, filter);
    }

    @Override
    public void startTracking() {
        appContext.registerReceiver(receiver, getIntentFilter());
    }

    @Override
    public void stopTracking() {
        appContext.unregisterReceiver(receiver);
    }
}
