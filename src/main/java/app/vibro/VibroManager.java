/*
 * Answers two questions about vibration through one shared instance: whether the user's setting
 * allows it and whether the device has a vibrator. Both read the application context from
 * BaseGameApplication on every call, so that class's onCreate must have run first.
 */
package app.vibro;

import android.content.Context;
import android.os.Vibrator;

import app.util.PrefsStore;
import com.obbevel.common.BaseGameApplication;

/**
 * Vibration as the settings and the device allow it.
 */
public class VibroManager {
    private static final VibroManager instance = new VibroManager();

    public static VibroManager getInstance() {
        return instance;
    }

    /** The "obbevel.game.canVibrate" setting. */
    public boolean isEnabled() {
        // A new store is built on each call, so the latest stored value is read; an absent key
        // counts as enabled.
        return new PrefsStore(BaseGameApplication.getAppContext()).getBoolean("obbevel.game.canVibrate", true);
    }

    public boolean isSupported() {
        Vibrator vibrator = (Vibrator) BaseGameApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A null service counts as no vibrator.
        return vibrator != null && vibrator.hasVibrator();
    }
}
