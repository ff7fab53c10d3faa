package app.batch;

import app.core.AnswerUserData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Data listener of a batch step, added to the drone controller with addDataListener; kind picks
 * what target is:
 * <ul>
 * <li>kind 0: a {@link DeferredToggle} (the pump calibration step): the drone's answer to the pump
 * command (msgid 23, cmd 28) ends the step. param1 2 ends it with code 0 and param1 3 with code 1,
 * so the popup shows the confirm step or the completion step, as CalibMessageHandler does for the
 * same answers; param1 1 (started) leaves the step waiting.</li>
 * <li>kind 20: an {@link app.coroutine.ChannelProducer} (FlowCollectContinuation): when the job the
 * callback is registered with completes, the producer's channel is closed.</li>
 * </ul>
 */
public final class BatchCallback implements Function1<Object, Unit> {
    public final int kind;
    public final Object target;

    public BatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(Object data) {
        switch (kind) {
            case 0: {
                if (data instanceof AnswerUserData) {
                    AnswerUserData answer = (AnswerUserData) data;
                    if (answer.msgid == 23 && answer.cmd == 28 && (answer.param1 == 2 || answer.param1 == 3)) {
                        ((DeferredToggle) target).finish(answer.param1 - 2);
                    }
                }
                break;
            }
            case 20: {
                ((app.coroutine.ChannelProducer) target).getChannel().close(null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
