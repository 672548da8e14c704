// Stand-in for androidx.work's Logger: tagged debug lines to android.util.Log, under both member
// names the files call.
package androidx.work;

import android.util.Log;

public class Logger {
    private static final Logger instance = new Logger();

    public static String tagWithPrefix(String tag) {
        String prefixed = "WM-" + tag;
        return prefixed.length() > 23 ? prefixed.substring(0, 23) : prefixed;
    }

    /** The same as tagWithPrefix. */
    public static String f(String tag) {
        return tagWithPrefix(tag);
    }

    public static Logger get() {
        return instance;
    }

    /** The same as get. */
    public static Logger c() {
        return instance;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** The same as debug. */
    public void a(String tag, String message) {
        debug(tag, message);
    }
}
