package webkit.internal;

import android.os.Build;

/**
 * Framework calls of API 28.
 */
public abstract class r_2 {

    /** Tracing needs API 28. */
    public static void a() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            throw c0_2.a();
        }
    }
}
