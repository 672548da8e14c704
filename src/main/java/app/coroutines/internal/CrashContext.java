/*
 * Wraps a coroutine context together with the Throwable that caused a crash, exposed through the
 * public cause field. Every context operation forwards to the delegate, so lookups and folds see
 * only the delegate's elements.
 */
package app.coroutines.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CrashContext implements CoroutineContext {
    public final Throwable cause;
    private final CoroutineContext delegate;

    public CrashContext(Throwable cause, CoroutineContext delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        // Returns the delegate's result rather than a CrashContext, so the new context does not
        // carry the cause.
        return this.delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.delegate.plus(context);
    }
}
