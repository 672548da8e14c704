package app.coroutines.channels;

/**
 * What a full buffer does with a new value.
 */
public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
