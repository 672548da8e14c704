package app.coroutines.flow;

import kotlin.coroutines.Continuation;

public interface FlowCollector {
    /** Takes one value; returns the suspend marker when the caller must wait. */
    Object emit(Object value, Continuation continuation);
}
