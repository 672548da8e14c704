/*
 * Abstract test of whether an owner matches, paired with a lookup of that owner's parent
 * continuations.
 */
package app.coroutines.internal;

import kotlin.coroutines.Continuation;

public abstract class Descriptor {
    public abstract boolean matches(Object owner);

    public abstract Continuation[] getParents(Object owner);
}
