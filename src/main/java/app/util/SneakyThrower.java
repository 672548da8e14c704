/*
 * ErrorHandler that never returns: it rethrows the AppException as is, using an unchecked generic
 * cast to get past checked-exception rules.
 */
package app.util;

import app.core.AppException;
import app.core.ErrorHandler;

import kotlin.coroutines.Continuation;

public final class SneakyThrower implements ErrorHandler {
    @Override
    public Object handle(AppException error, Continuation continuation) {
        // The outer throw only satisfies the compiler, since sneakyThrow always throws first.
        throw SneakyThrower.<RuntimeException>sneakyThrow(error);
    }

    // Rethrows the given throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
