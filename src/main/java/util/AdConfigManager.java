package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks whether the ad configuration can be had, and answers on the main thread.
 */
public class AdConfigManager {
    private final Context context;
    private final ConfigSource source;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdConfigManager(Context context, ConfigSource source) {
        this.context = context;
        this.source = source;
    }

    public void fetch(AdConfigListener listener) {
        final boolean ready = source.isAvailable(context);
        handler.post(() -> listener.onConfig(ready));
    }

    public interface AdConfigListener {
        void onConfig(boolean ready);
    }
}
