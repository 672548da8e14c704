// Stand-in for androidx.work's ListenableWorker: a worker's context, input and result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters params;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        // No null checks here; WorkManager's constructor rejects a null context or parameters with
        // IllegalArgumentException.
        this.appContext = appContext.getApplicationContext();
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public abstract static class Result {
        public static Result success() {
            return new Success();
        }

        public static final class Success extends Result {
        }
    }
}
