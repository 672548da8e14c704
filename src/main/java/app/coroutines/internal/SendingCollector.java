/*
 * Collector that forwards each emitted value to a send channel. emit passes the suspension marker
 * through when send suspends, so the caller suspends too; any other send result becomes Unit.
 */
package app.coroutines.internal;

import app.coroutines.channels.SendChannel;
import app.coroutines.flow.FlowCollector;
import app.coroutines.intrinsics.CoroutineIntrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SendingCollector implements FlowCollector {
    private final SendChannel _channel;

    public SendingCollector(SendChannel _channel) {
        this._channel = _channel;
    }

    @Override
    public Object emit(Object value, Continuation uCont) {
        Object result = this._channel.send(value, uCont);
        return result == CoroutineIntrinsics.getCoroutineSuspended() ? result : Unit.INSTANCE;
    }
}
