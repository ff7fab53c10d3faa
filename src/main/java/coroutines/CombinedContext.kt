package coroutines

import app.functions.PairAction

/**
 * A context of several elements: [left] holds the ones added earlier, [element] the last one.
 * Adding an element whose key is already present replaces the earlier one.
 */
class CombinedContext(private val left: CoroutineContext, private val element: ContextElement) : CoroutineContext {

    override fun get(key: Key?): ContextElement? {
        var cur = this
        while (true) {
            if (cur.element.key == key) return cur.element
            val next = cur.left
            if (next is CombinedContext) cur = next else return next.get(key)
        }
    }

    override fun fold(initial: Any?, pairAction: PairAction?): Any? =
        pairAction!!.invoke(left.fold(initial, pairAction), element)

    override fun minusKey(key: Key?): CoroutineContext {
        if (element.key == key) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun plus(context: CoroutineContext?): CoroutineContext = plus(this, context)

    companion object {
        /** base with the elements of context added, each replacing base's element of its key. */
        @JvmStatic
        fun plus(base: CoroutineContext, context: CoroutineContext?): CoroutineContext {
            if (context == null || context === EmptyContext) return base
            return context.fold(base, PairAction { acc, element ->
                element as ContextElement
                val removed = (acc as CoroutineContext).minusKey(element.key)
                if (removed === EmptyContext) element else CombinedContext(removed, element)
            }) as CoroutineContext
        }
    }
}
