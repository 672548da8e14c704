// Stand-in for the Firebase app registry (FirebaseApp): the default app and the components
// registered with it, looked up by type.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Sets up the default app once; later calls hand it back. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    public synchronized void register(Class<?> type, Object component) {
        components.put(type, component);
    }

    /** The component registered for the type, or null. */
    public synchronized Object get(Class<?> type) {
        return components.get(type);
    }
}
