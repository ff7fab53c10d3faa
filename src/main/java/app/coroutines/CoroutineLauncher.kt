package app.coroutines

import collections.Failure
import coroutines.core.CompletedExceptionally
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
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
}
