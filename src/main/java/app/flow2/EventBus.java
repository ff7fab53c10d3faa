package app.flow2;

import app.coroutine2.CoroutineSingletons;

import lang.Unit;

import continuations.ContinuationImpl2;

import app.streams.CatchingFlow;
import app.dispatch.FlowBuilder;

public final class EventBus {
    public final CatchingFlow events = FlowBuilder.create(0, 16, 2, 1);

    public final void post(SqlStatement sqlStatement) {
        this.events.send(sqlStatement);
    }

    /**
     * The suspension marker is passed through so the caller suspends; otherwise the result is
     * Unit.
     */
    public final Object emit(SqlStatement sqlStatement, ContinuationImpl2 continuation) {
        Object result = this.events.dispatch(sqlStatement, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
