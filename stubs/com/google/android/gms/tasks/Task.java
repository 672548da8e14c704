// Stand-in for Play services' Task, with its completion source folded in: a result or an error
// that arrives once.
package com.google.android.gms.tasks;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Wraps the error in IllegalStateException, where the library throws
            // RuntimeExecutionException.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized void setResult(T value) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        result = value;
        complete = true;
    }

    public synchronized void setException(Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        exception = error;
        complete = true;
    }
}
