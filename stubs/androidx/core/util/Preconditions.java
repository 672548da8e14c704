// Stand-in for androidx.core's Preconditions: argument checks.
package androidx.core.util;

public class Preconditions {

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
