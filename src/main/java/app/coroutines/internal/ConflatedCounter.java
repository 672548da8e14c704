/*
 * A shared flow that holds an int counter seeded with initialValue. addAndOffer reads the last
 * value and emits it plus x under the object lock, so a counter at 5 followed by addAndOffer(3)
 * emits 8.
 */
package app.coroutines.internal;

import app.coroutines.channels.BufferOverflow;
import app.coroutines.flow.SharedFlowImpl;
import app.coroutines.flow.StateFlow;

final class ConflatedCounter extends SharedFlowImpl implements StateFlow {
    public ConflatedCounter(int initialValue) {
        super(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);

        this.tryEmit(Integer.valueOf(initialValue));
    }

    public final boolean addAndOffer(int x) {
        synchronized (this) {
            return this.tryEmit(((Number) this.getLastValueLocked()).intValue() + x);
        }
    }
}
