/*
 * Turns a plain function into a two-argument suspend lambda for a coroutine scope. invoke creates
 * a fresh copy bound to the completion and runs it at once. The file-level suppressions allow it
 * to extend the library's internal SuspendLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.sortie.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs the given function once and completes. */
class SuspendInvoker(
    val function: Function0<*>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * The scope goes to create but is not kept. The copy runs synchronously and Unit is returned,
     * so the caller is never suspended. An exception from the function propagates out of here.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        val invoker = create(scope, completion) as SuspendInvoker
        invoker.invokeSuspend(Result.success(Unit))
        return Unit
    }

    /**
     * Each new instance shares the same function, so every start runs that function again.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return SuspendInvoker(function, completion as Continuation<Any?>)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        function.invoke()
        return Unit
    }
}
