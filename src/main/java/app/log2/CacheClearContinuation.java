/*
 * Suspendable body that CacheClearer runs on the IO dispatcher; it empties the clearer's directory
 * and returns a pair of false and a string fetched through the clearer.
 */
package app.log2;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import results.ResultChecks;

public final class CacheClearContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CacheClearer cacheClearer;

    public CacheClearContinuation(CacheClearer cacheClearer, Continuation completion) {
        super(2, completion);
        this.cacheClearer = cacheClearer;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call builds a new instance bound to the given completion and starts it at once with
        // Unit as the initial resume value, so the lambda can be started more than once.
        CacheClearContinuation cacheClearContinuation = (CacheClearContinuation) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        return cacheClearContinuation.invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CacheClearContinuation(this.cacheClearer, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume value is checked first, before any file is touched.
        ResultChecks.throwIfFailed(result);
        CacheClearer cacheClearer = this.cacheClearer;
        CacheClearer.clearDirectory(cacheClearer.directory);
        Boolean flag = Boolean.FALSE;
        // The first value of the pair is always false; the second comes from the clearer's
        // getString.
        return new Pair(flag, cacheClearer.getString(2132018479));
    }
}
