// Stand-in for androidx.work's WorkerParameters: what WorkManager hands a worker.
package androidx.work;

public final class WorkerParameters {
    final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
