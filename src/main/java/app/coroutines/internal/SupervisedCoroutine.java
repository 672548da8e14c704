/*
 * Scoped coroutine whose childCancelled accepts a ChildCancelledException by returning true
 * without cancelling itself. Any other cause goes to cancelImpl, and that call's result is
 * returned.
 */
package app.coroutines.internal;

import app.coroutines.base.ScopedCoroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

final class SupervisedCoroutine extends ScopedCoroutine {
    public SupervisedCoroutine(CoroutineContext context, Continuation uCont) {
        super(context, uCont);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        if (cause instanceof ChildCancelledException) {
            return true;
        } else {
            return this.cancelImpl(cause);
        }
    }
}
