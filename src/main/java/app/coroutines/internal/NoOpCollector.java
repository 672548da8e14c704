/*
 * Singleton collector that drops every emitted value and returns Unit right away, so collecting
 * into it never suspends.
 */
package app.coroutines.internal;

import app.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpCollector implements FlowCollector {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    private NoOpCollector() {
    }

    @Override
    public Object emit(Object value, Continuation uCont) {
        return Unit.INSTANCE;
    }
}
