package app.core;

/**
 * An error of the app's own code.
 */
public class AppException extends Exception {
    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
