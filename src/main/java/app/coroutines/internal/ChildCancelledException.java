package app.coroutines.internal;

import java.util.concurrent.CancellationException;

/**
 * A child's cancellation that its supervisor takes without cancelling itself.
 */
public class ChildCancelledException extends CancellationException {
    public ChildCancelledException(String message) {
        super(message);
    }
}
