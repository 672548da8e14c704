/*
 * Short debug text for any object: its simple class name, or its identity hash in hex, which is
 * not a memory address.
 */
package app.coroutines;

public abstract class DebugStrings {

    public static String classSimpleName(Object object) {
        return object.getClass().getSimpleName();
    }

    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
