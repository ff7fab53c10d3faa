package coroutines

import app.functions.PairAction

/** The context without elements: folding returns the initial value, plus gives the other. */
object EmptyContext : CoroutineContext {
    override fun fold(initial: Any?, pairAction: PairAction?): Any? = initial

    override fun get(key: Key?): ContextElement? = null

    override fun minusKey(key: Key?): CoroutineContext = this

    override fun plus(context: CoroutineContext?): CoroutineContext = context ?: this

    override fun toString(): String = "EmptyCoroutineContext"
}
