package app.coroutines.base;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine that runs a block in its own scope and resumes uCont when it ends. A cancelled child
 * cancels it, unless a subclass decides otherwise in childCancelled.
 */
public class ScopedCoroutine {
    protected final CoroutineContext context;
    protected final Continuation uCont;
    private Throwable cancellationCause;

    public ScopedCoroutine(CoroutineContext context, Continuation uCont) {
        this.context = context;
        this.uCont = uCont;
    }

    public boolean childCancelled(Throwable cause) {
        return cancelImpl(cause);
    }

    /** Cancels this coroutine for the cause; the first cause stays. True: the cause is handled. */
    public synchronized boolean cancelImpl(Throwable cause) {
        if (cancellationCause == null) {
            cancellationCause = cause;
        }
        return true;
    }

    public synchronized boolean isCancelled() {
        return cancellationCause != null;
    }

    public synchronized Throwable getCancellationCause() {
        return cancellationCause;
    }
}
