package constraints;

/**
 * Hears the state of a device condition.
 */
public interface ConstraintListener {
    void onStateChanged(Object state);
}
