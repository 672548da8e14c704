/*
 * Singleton continuation that reports the empty coroutine context and discards whatever result it
 * is resumed with.
 */
package app.coroutines.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    private static final CoroutineContext context;

    private EmptyContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
    }

    static {
        // Assigned after INSTANCE is built; getContext reads the field only when it is called, so
        // the instance still returns the empty context.
        context = EmptyCoroutineContext.INSTANCE;
    }
}
