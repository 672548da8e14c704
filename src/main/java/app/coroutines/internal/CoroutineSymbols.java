/*
 * Shared Symbol markers named NULL, UNINITIALIZED and DONE, each created once as a static field.
 */
package app.coroutines.internal;

import app.coroutines.base.Symbol;

public abstract class CoroutineSymbols {
    public static final Symbol NULL_SYMBOL = new Symbol("NULL");
    public static final Symbol UNINITIALIZED_SYMBOL = new Symbol("UNINITIALIZED");
    public static final Symbol DONE_SYMBOL = new Symbol("DONE");
}
