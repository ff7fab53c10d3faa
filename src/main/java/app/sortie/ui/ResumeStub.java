/*
 * A suspend lambda that does no work. invoke builds a fresh instance with arity 1 on the given
 * continuation and runs it. That run rethrows a failure result and otherwise returns Unit without
 * suspending.
 */
package app.sortie.ui;

import app.coroutine2.CoroutineSingletons;

import app.util.ResultKt;

public final class ResumeStub extends coroutines2.SuspendLambda implements app.functions.Transformer {
    public ResumeStub(int i, coroutines.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return kotlin.Unit.INSTANCE;
    }

    @Override // app.functions.Transformer
    public final Object invoke(Object obj) {
        return new ResumeStub(1, (coroutines.Continuation) obj).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
