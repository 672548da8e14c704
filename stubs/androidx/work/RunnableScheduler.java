// Stand-in for androidx.work's RunnableScheduler: runs work after a delay; the default one does it
// on the main looper.
package androidx.work;

import android.os.Handler;
import android.os.Looper;

public interface RunnableScheduler {
    void scheduleWithDelay(long delayInMillis, Runnable runnable);

    void cancel(Runnable runnable);

    /** The main looper's scheduler. */
    static RunnableScheduler main() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new RunnableScheduler() {
            @Override
            public void scheduleWithDelay(long delayInMillis, Runnable runnable) {
                handler.postDelayed(runnable, delayInMillis);
            }

            @Override
            public void cancel(Runnable runnable) {
                handler.removeCallbacks(runnable);
            }
        };
    }
}
