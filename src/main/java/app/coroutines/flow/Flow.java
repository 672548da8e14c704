package app.coroutines.flow;

/**
 * A stream of values.
 */
public interface Flow {
}
