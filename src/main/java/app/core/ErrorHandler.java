/*
 * Handles an AppException; the Continuation lets the handling suspend.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface ErrorHandler {
    Object handle(AppException error, Continuation continuation);
}
