// Stand-in for androidx.work's WorkManager: an enqueued request's worker runs once its initial
// delay has passed, on the main looper, unless its tag is cancelled first. Work is kept in memory.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class WorkManager {
    private static Handler handler;
    private final Context context;

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return new WorkManager(context);
    }

    public void enqueue(final OneTimeWorkRequest request) {
        handler.postAtTime(() -> run(request), request.tag, SystemClock.uptimeMillis() + request.initialDelayMillis);
    }

    private void run(OneTimeWorkRequest request) {
        try {
            ((Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData))).doWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void cancelAllWorkByTag(String tag) {
        handler.removeCallbacksAndMessages(tag);
    }
}
