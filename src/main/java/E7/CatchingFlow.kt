package E7

import app.coroutine2.CoroutineSingletons
import app.functions.TripleAction
import coroutines.Continuation
import coroutines2.Tag

/**
 * [source] with its failures caught: when collecting it throws, [handler] is invoked with the
 * collector, the exception and a continuation, and the flow ends after it.
 */
class CatchingFlow(private val source: CompiledFlow, private val handler: TripleAction) : CompiledFlow {

    override fun collect(collector: CompiledFlowCollector, cont: Continuation<*>): Any? = Frame(collector, cont).invokeSuspend(Unit)

    private inner class Frame(val collector: CompiledFlowCollector, completion: Continuation<*>) : Tag(completion) {
        var label = 0

        override fun invokeSuspend(result: Any?): Any? {
            when (label) {
                0 -> {
                    label = 1
                    val outcome = try {
                        source.collect(collector, this)
                    } catch (e: Throwable) {
                        return handle(e)
                    }
                    if (CoroutineSingletons.isSuspended(outcome)) return outcome
                }
                // The source ended: a failure it resumed with goes to the handler.
                1 -> {
                    val failure = failureOf(result)
                    if (failure != null) return handle(failure)
                }
                2 -> results.ResultChecks.throwOnFailure(result)
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return Unit
        }

        private fun handle(e: Throwable): Any? {
            label = 2
            val outcome = handler.invoke(collector, e, this)
            return if (CoroutineSingletons.isSuspended(outcome)) outcome else Unit
        }
    }

    private fun failureOf(result: Any?): Throwable? = when (result) {
        is collections.Failure -> result.exception
        else -> runCatching { results.ResultChecks.throwOnFailure(result) }.exceptionOrNull()
    }
}
