// Stand-in for androidx.work's Logger: tagged debug lines to android.util.Log.
package androidx.work;

import android.util.Log;

public class Logger {
    private static final Logger instance = new Logger();

    public static String tagWithPrefix(String tag) {
        String prefixed = "WM-" + tag;
        return prefixed.length() > 23 ? prefixed.substring(0, 23) : prefixed;
    }

    public static Logger get() {
        return instance;
    }

    public void debug(String tag, String message) {
        // Always logs here; WorkManager's logger drops lines below its set level.
        Log.d(tag, message);
    }
}
