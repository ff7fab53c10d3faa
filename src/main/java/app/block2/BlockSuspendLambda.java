/*
 * Logs errors caught from flows, with one class covering several stages chosen by an int. As a
 * TripleAction, invoke receives the flow collector, the caught Throwable and a continuation, then
 * builds a fresh instance with the same stage, stores the Throwable in payload and runs
 * invokeSuspend on it at once with Unit. The body never suspends, so the whole chain returns Unit.
 * Stages 0 to 18 each log one fixed message; stage 6 also clears BlockState.active. Stage 19, set
 * by the BlockInfo2 constructor, and any other stage fall to the default branch, which only reads
 * the payload.
 */
package app.block2;

import android.util.Log;

import app.coroutine.BlockInfo2;
import app.functions.TripleAction;
import kotlin.Unit;
import coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.coroutine2.CoroutineSingletons;
import com.galbedex.rcsdk.log.Logger;
import app.util.ResultKt;
import coroutines2.SuspendLambda;

/*
 * Suspend lambdas that log an error caught from a flow; the stage selects the message.
 */
public final class BlockSuspendLambda
        extends SuspendLambda
        implements TripleAction {

    /**
     * Fixed at construction; invoke copies it into every new instance it builds, so one object
     * keeps producing the same message.
     */
    public final int stage;
    /**
     * Holds the caught Throwable for stages 0 to 18 and a BlockInfo2 for the default branch;
     * invokeSuspend casts it to match, so a payload of the wrong type makes that branch throw
     * ClassCastException.
     */
    public Object payload;

    /**
     * Builds the stage-19 form, which takes its payload here rather than from invoke.
     */
    public BlockSuspendLambda(BlockInfo2 payload, Continuation continuation) {
        // Passes 3 to the superclass as the arity, matching the three arguments that invoke takes.
        super(3, continuation);
        this.stage = 19;
        this.payload = payload;
    }

    /**
     * Builds an instance with no payload; invoke assigns one straight after and before
     * invokeSuspend runs, and that order must stay, or the branch casts null and logs "null".
     */
    public BlockSuspendLambda(int arity, int stage, Continuation continuation) {
        super(arity, continuation);
        this.stage = stage;
    }

    /**
     * Runs the branch for this.stage: it checks the result first, then casts payload and logs it.
     * For example, stage 6 holding an IOException with message "timeout" logs "local get nearby
     * block err: java.io.IOException: timeout" and sets BlockState.active to false.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        switch (this.stage) {
            case 0:
                // Every branch calls this first, so a failed result stops the branch before the
                // payload is read or anything is logged.
                ResultKt.throwOnFailure(result);
                Throwable throwable = (Throwable) this.payload;
                Log.v("jdoe", "local addWorkArea err: " + throwable);
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                Throwable throwable2 = (Throwable) this.payload;
                Log.v("jdoe", "local block working err: " + throwable2);
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(result);
                Throwable throwable3 = (Throwable) this.payload;
                Log.v("jdoe", "local delete local block err: " + throwable3);
                return Unit.INSTANCE;
            case 3:
                ResultKt.throwOnFailure(result);
                Throwable throwable4 = (Throwable) this.payload;
                Log.v("jdoe", "local get block detail err: " + throwable4);
                return Unit.INSTANCE;
            case 4:
                ResultKt.throwOnFailure(result);
                Throwable throwable5 = (Throwable) this.payload;
                Log.v("jdoe", "local get block plan err: " + throwable5);
                return Unit.INSTANCE;
            case 5:
                ResultKt.throwOnFailure(result);
                Throwable throwable6 = (Throwable) this.payload;
                Log.v("jdoe", "local get block list err: " + throwable6);
                // The local unit is the same Unit.INSTANCE object that the other branches return,
                // so callers see no difference.
                return unit;
            case 6:
                ResultKt.throwOnFailure(result);
                Throwable throwable7 = (Throwable) this.payload;
                // Only this stage goes through Logger.log instead of Log.v, so its message reaches
                // a different log output.
                Logger.log("local get nearby block err: " + throwable7);
                // Clearing the shared static flag here is the only place in this class that
                // affects state outside the log.
                BlockState.active = false;
                return Unit.INSTANCE;
            case 7:
                ResultKt.throwOnFailure(result);
                Throwable throwable8 = (Throwable) this.payload;
                Log.v("jdoe", "local get plan err: " + throwable8);
                return Unit.INSTANCE;
            case 8:
                ResultKt.throwOnFailure(result);
                Throwable throwable9 = (Throwable) this.payload;
                Log.v("jdoe", "local get sortie track err: " + throwable9);
                return Unit.INSTANCE;
            case 9:
                ResultKt.throwOnFailure(result);
                Throwable throwable10 = (Throwable) this.payload;
                Log.v("jdoe", "upload block err: " + throwable10);
                return Unit.INSTANCE;
            case 10:
                ResultKt.throwOnFailure(result);
                Throwable throwable11 = (Throwable) this.payload;
                Log.v("jdoe", "local update block err: " + throwable11);
                return Unit.INSTANCE;
            case 11:
                ResultKt.throwOnFailure(result);
                Throwable throwable12 = (Throwable) this.payload;
                Log.v("jdoe", "local update block boundary plan err: " + throwable12);
                return Unit.INSTANCE;
            case 12:
                ResultKt.throwOnFailure(result);
                Throwable throwable13 = (Throwable) this.payload;
                Log.v("jdoe", "local updateBlockBreakAndPercent err: " + throwable13);
                return Unit.INSTANCE;
            case 13:
                ResultKt.throwOnFailure(result);
                Throwable throwable14 = (Throwable) this.payload;
                Log.v("jdoe", "local update plan err: " + throwable14);
                return Unit.INSTANCE;
            case 14:
                ResultKt.throwOnFailure(result);
                Throwable throwable15 = (Throwable) this.payload;
                Log.v("jdoe", "local update plan err: " + throwable15);
                return Unit.INSTANCE;
            case 15:
                ResultKt.throwOnFailure(result);
                Throwable throwable16 = (Throwable) this.payload;
                Log.v("jdoe", "upload block err: " + throwable16);
                return Unit.INSTANCE;
            case 16:
                ResultKt.throwOnFailure(result);
                Throwable throwable17 = (Throwable) this.payload;
                Log.v("jdoe", "local upload plan err: " + throwable17);
                return Unit.INSTANCE;
            case 17:
                ResultKt.throwOnFailure(result);
                Throwable throwable18 = (Throwable) this.payload;
                Log.v("jdoe", "local upload sortie err: " + throwable18);
                return Unit.INSTANCE;
            case 18:
                ResultKt.throwOnFailure(result);
                Throwable throwable19 = (Throwable) this.payload;
                Log.v("jdoe", "local get block err: " + throwable19);
                return Unit.INSTANCE;
            // Reached by stage 19 and by any stage number not listed above.
            default:
                ResultKt.throwOnFailure(result);
                // Here the payload is the BlockInfo2 given to the constructor, not a Throwable.
                BlockInfo2 blockInfo2 = (BlockInfo2) this.payload;
                // This getClass call only dereferences the payload, so a null payload ends in
                // NullPointerException and nothing is logged.
                blockInfo2.getClass();
                return Unit.INSTANCE;
        }
    }

    /**
     * Entry point used by the flow's catch step: the three arguments are cast in order, and any
     * argument of another type throws ClassCastException before a stage is chosen.
     */
    @Override
    public final Object invoke(Object model, Object uploadTasks, Object callback) {
        // First argument: the receiving flow collector
        FlowCollector flow = (FlowCollector) model;

        // Second argument: the caught exception
        Throwable uploadTasksLocal = (Throwable) uploadTasks;

        // Third argument: the continuation
        Continuation callbackLocal = (Continuation) callback;

        // Each numbered case creates a new lambda and does not reuse this one, so the receiver
        // keeps no payload from one call to the next.
        switch (this.stage) {
            case 0: {
                // The new instance has arity 3 and the same stage number, so the message it logs
                // matches this receiver.
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 0, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                // Returns whatever invokeSuspend returns, which is Unit in every branch shown.
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 1, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 2, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 3, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 4: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 4, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 5: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 5, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 6: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 6, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 7: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 7, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 8: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 8, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 9: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 9, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 10: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 10, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 11: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 11, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 12: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 12, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 13: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 13, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 14: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 14, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 15: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 15, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 16: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 16, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 17: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 17, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            case 18: {
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda(3, 18, callbackLocal);
                blockSuspendLambda.payload = uploadTasksLocal;
                return blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
            }
            // For stage 19 and other unlisted stages, the caught Throwable is not used.
            default: {
                // Reuses this instance's own BlockInfo2 payload through the stage-19 constructor,
                // so the copy also reaches the default branch of invokeSuspend.
                BlockSuspendLambda blockSuspendLambda = new BlockSuspendLambda((BlockInfo2) this.payload, callbackLocal);
                blockSuspendLambda.invokeSuspend(Unit.INSTANCE);
                // Unlike the numbered cases, this returns Unit directly and drops invokeSuspend's
                // return value.
                return Unit.INSTANCE;
            }
        }
    }
}
