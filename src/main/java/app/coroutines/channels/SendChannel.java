package app.coroutines.channels;

import kotlin.coroutines.Continuation;

public interface SendChannel {
    /** Sends the element; returns the suspend marker when the caller must wait. */
    Object send(Object element, Continuation continuation);
}
