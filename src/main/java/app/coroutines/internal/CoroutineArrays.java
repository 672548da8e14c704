/*
 * One shared zero-length Continuation array, so callers can return an empty result without
 * allocating.
 */
package app.coroutines.internal;

import kotlin.coroutines.Continuation;

public abstract class CoroutineArrays {
    public static final Continuation[] EMPTY_ARRAY = new Continuation[0];
}
