/*
 * A flow that can be fused with a context, a buffer capacity and an overflow policy, plus a static
 * helper that fills unset arguments from a bit mask before calling fuse.
 */
package app.coroutines.internal;

import app.coroutines.channels.BufferOverflow;
import app.coroutines.flow.Flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public interface FusableFlow extends Flow {
    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    public abstract static class FuseDefaults {

        // Each set bit of mask selects the default value for one parameter.
        public static Flow fuseWithDefaults(FusableFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, Object magic) {
            // A non-null magic argument is rejected with UnsupportedOperationException before any
            // argument is changed.
            if (magic != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            } else {
                // Example: mask 6 keeps the given context but replaces capacity with -3 and the
                // overflow policy with SUSPEND; mask 0 passes all three through unchanged.
                if ((mask & 1) != 0) {
                    context = EmptyCoroutineContext.INSTANCE;
                }

                if ((mask & 2) != 0) {
                    capacity = -3;
                }

                if ((mask & 4) != 0) {
                    onBufferOverflow = BufferOverflow.SUSPEND;
                }

                return flow.fuse(context, capacity, onBufferOverflow);
            }
        }
    }
}
