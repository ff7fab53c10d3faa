/*
 * Broadcasts statements on a shared flow with no replay, so late collectors miss earlier events;
 * the 16-slot buffer drops its oldest entry instead of blocking.
 */
package app.flow2;

import app.coroutine2.CoroutineSingletons;

import kotlin.Unit;

import continuations.ContinuationImpl2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class EventBus {
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);

    public final void post(SqlStatement sqlStatement) {
        // With DROP_OLDEST, tryEmit does not fail for a full buffer; with no collectors, the event
        // is discarded.
        this.events.tryEmit(sqlStatement);
    }

    public final Object emit(SqlStatement sqlStatement, ContinuationImpl2 continuation) {
        Object result = this.events.emit(sqlStatement, continuation);
        // Only the suspension marker passes through; any completed result is reported as Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
