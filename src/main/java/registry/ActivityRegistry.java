/*
 * Keeps one process-wide weak reference to the activity last passed to register, so the registry
 * never keeps that activity alive.
 */
package registry;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the game activity created last.
 */
public class ActivityRegistry {
    private static final ActivityRegistry instance = new ActivityRegistry();
    /**
     * Starts empty, so getCurrent returns null before any register call and after the activity is
     * collected.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public Activity getCurrent() {
        return current.get();
    }
}
