// Stand-in for the Firebase app registry (FirebaseApp): the default app and the components
// registered with it, looked up by type.
package q1;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    private static e_2 defaultApp;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private e_2(Context context) {
        this.context = context;
    }

    /** Sets up the default app once; later calls hand it back. */
    public static synchronized e_2 initialize(Context context) {
        if (defaultApp == null) {
            defaultApp = new e_2(context.getApplicationContext());
        }
        return defaultApp;
    }

    /** The default app. */
    public static synchronized e_2 k() {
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
    public synchronized Object i(Class<?> type) {
        return components.get(type);
    }
}
