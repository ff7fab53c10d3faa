package app.coroutines

import app.coroutine2.CoroutineSingletons
import app.functions.PairAction
import collections.Failure
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import coroutines.core.CompletedExceptionally
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope as KtScope
import kotlinx.coroutines.launch as ktLaunch

/**
 * Starting coroutines on kotlinx.coroutines, plus helpers of the project's coroutine machinery
 * (result conversion, debug strings).
 */
object CoroutineLauncher {

    /**
     * The result a continuation is resumed with for a coroutine state: a Failure for a state that
     * completed exceptionally, else the value itself.
     */
    @JvmStatic
    fun toResult(state: Any?): Any? =
        if (state is CompletedExceptionally) Failure(state.cause) else state

    /** The object's identity hash in hex, as used in toString of internal objects. */
    @JvmStatic
    fun hexAddress(obj: Any?): String = Integer.toHexString(System.identityHashCode(obj))

    /** ClassName@hexAddress of an object, for debug output. */
    @JvmStatic
    fun describe(obj: Any?): String = if (obj == null) "null" else obj.javaClass.name + "@" + hexAddress(obj)

    /** Launches block in scope. */
    @JvmStatic
    fun launch(scope: KtScope, block: suspend KtScope.() -> Unit): Job = scope.ktLaunch(block = block)

    /** Launches block in scope, in context. */
    fun launch(scope: KtScope, context: CoroutineContext, block: suspend KtScope.() -> Unit): Job =
        scope.ktLaunch(context, block = block)

    /** Runs block in context and returns its result. */
    suspend fun <T> withContext(context: CoroutineContext, block: suspend KtScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    /**
     * The compiled form of scope.launch(context, start, block): context may be null (none),
     * start is a CoroutineStart ordinal, block a suspend lambda (a Function2 of scope and
     * continuation); mask bit 1 means "no context given", bit 2 "default start". A scope that is
     * not a CoroutineScope runs in GlobalScope.
     */
    @JvmStatic
    @JvmOverloads
    fun launch(scope: Any?, context: Any?, start: Int, block: Any?, mask: Int = 0): Job {
        val ctx: CoroutineContext =
            if (mask and 1 != 0) EmptyCoroutineContext else (context as? CoroutineContext ?: EmptyCoroutineContext)
        val startMode = if (mask and 2 != 0) CoroutineStart.DEFAULT
        else CoroutineStart.values().getOrElse(start) { CoroutineStart.DEFAULT }
        @Suppress("UNCHECKED_CAST")
        val body = block as suspend KtScope.() -> Unit
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val target = scope as? KtScope ?: GlobalScope
        return target.ktLaunch(ctx, startMode, body)
    }

    /**
     * Hands [exception], thrown where no coroutine can take it (an undelivered element's handler),
     * to the exception handler of [context], or to the thread's uncaught exception handler.
     */
    @JvmStatic
    fun handleException(context: CoroutineContext, exception: Throwable) {
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        kotlinx.coroutines.handleCoroutineException(context, exception)
    }

    /** Suspends for ms milliseconds. */
    @JvmStatic
    suspend fun delay(ms: Long) = kotlinx.coroutines.delay(ms)

    /** A scope over context (a Job is added when the context has none). */
    @JvmStatic
    fun createScope(context: CoroutineContext): KtScope = kotlinx.coroutines.CoroutineScope(context)

    /** A job whose children fail independently, for a scope's context. */
    @JvmStatic
    fun createEvent(): CompletableJob = SupervisorJob()

    /**
     * The compiled form of coroutineScope(block): [block] (a suspend lambda of scope and
     * continuation, as PairAction) runs in a new scope that completes when its children do;
     * [completion] is the caller's continuation. Returns the result or the suspension marker.
     */
    @JvmStatic
    fun coroutineScope(block: PairAction, completion: coroutines.Continuation<*>): Any? =
        runCompiled({ kotlinx.coroutines.coroutineScope { callCompiled(block, this) } }, completion)

    /**
     * As [coroutineScope], for a caller whose continuation is a Kotlin one (a
     * continuations.ContinuationImpl2): the result, or the project's suspension marker.
     */
    @JvmStatic
    fun runScoped(block: PairAction, completion: kotlin.coroutines.Continuation<Any?>): Any? {
        val outcome = (suspend { kotlinx.coroutines.coroutineScope { callCompiled(block, this) } })
            .startCoroutineUninterceptedOrReturn(completion)
        return if (outcome === COROUTINE_SUSPENDED) CoroutineSingletons.COROUTINE_SUSPENDED else outcome
    }

    /** The compiled form of withContext(context, block): as [coroutineScope], in [context]. */
    @JvmStatic
    fun withContext(context: CoroutineContext, block: PairAction, completion: coroutines.Continuation<*>): Any? =
        runCompiled({ kotlinx.coroutines.withContext(context) { callCompiled(block, this) } }, completion)

    /**
     * Starts [body] for the compiled-form continuation [completion]: returns its value, or the
     * project's suspension marker, and resumes [completion] (a failure as collections.Failure) once
     * it finishes after suspending.
     */
    @JvmStatic
    fun runCompiled(body: suspend () -> Any?, completion: coroutines.Continuation<*>): Any? {
        val outcome = body.startCoroutineUninterceptedOrReturn(CompiledResumer(completion))
        return if (outcome === COROUTINE_SUSPENDED) CoroutineSingletons.COROUTINE_SUSPENDED else outcome
    }

    /** As [runCompiled], for a body that runs on [receiver] (e.g. a restricted pointer-event scope). */
    @JvmStatic
    fun <R> runCompiled(receiver: R, body: suspend R.() -> Any?, completion: coroutines.Continuation<*>): Any? {
        val outcome = body.startCoroutineUninterceptedOrReturn(receiver, CompiledResumer(completion))
        return if (outcome === COROUTINE_SUSPENDED) CoroutineSingletons.COROUTINE_SUSPENDED else outcome
    }

    /**
     * Whether [scope] is still active: a Kotlin scope while its job is; the project's own scopes
     * carry no job, so nothing cancels them.
     */
    @JvmStatic
    fun isActive(scope: Any?): Boolean = if (scope is KtScope) scope.isActive else true

    /**
     * Calls the compiled-form suspend lambda [block] with [argument] from a Kotlin suspend function:
     * its value, or a suspension until it resumes the continuation it was given.
     */
    suspend fun callCompiled(block: PairAction, argument: Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { cont ->
            val outcome = block.invoke(argument, KotlinResumer(cont))
            if (CoroutineSingletons.isSuspended(outcome)) COROUTINE_SUSPENDED else outcome
        }

    /** Resumes a compiled-form continuation with the outcome of a Kotlin coroutine. */
    private class CompiledResumer(private val cont: coroutines.Continuation<*>) : kotlin.coroutines.Continuation<Any?> {
        override val context: CoroutineContext = EmptyCoroutineContext

        override fun resumeWith(result: Result<Any?>) {
            val failure = result.exceptionOrNull()
            cont.resumeWith(if (failure != null) Failure(failure) else result.getOrNull())
        }
    }

    /** Resumes a Kotlin continuation with the outcome a compiled-form suspend lambda resumes with. */
    private class KotlinResumer(private val cont: kotlin.coroutines.Continuation<Any?>) : coroutines.Continuation<Any?> {
        override fun getContext(): coroutines.CoroutineContext = coroutines.EmptyContext

        override fun resumeWith(result: Any?) {
            if (result is Failure) cont.resumeWith(Result.failure(result.exception)) else cont.resumeWith(Result.success(result))
        }
    }
}
