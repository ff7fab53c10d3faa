package app.scopes

import app.functions.PairAction
import coroutines.ContextElement
import coroutines.CoroutineContext

/**
 * An element of a coroutine context that installs thread-local state while a coroutine with it in
 * its context runs on a thread, and puts the old state back afterwards.
 */
interface ThreadContextElement : ContextElement {
    /** Installs this element's state for [context]; returns the state it replaced. */
    fun updateThreadContext(context: CoroutineContext): Any?

    /** Puts back [oldState], the value [updateThreadContext] returned. */
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?)
}

/** Returned when the context holds no thread context element: there is nothing to restore. */
private val NO_THREAD_ELEMENTS = Any()

/** The old states of several elements, restored in reverse order. */
private class ThreadState(val elements: List<ThreadContextElement>, val states: List<Any?>)

/**
 * Installs the thread state of [context]'s thread context elements ([countOrElement] is the single
 * element when the caller already knows it) and returns what [restoreThreadContext] needs.
 */
fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    if (countOrElement is ThreadContextElement) return countOrElement.updateThreadContext(context)
    val elements = ArrayList<ThreadContextElement>()
    context.fold(null, PairAction { acc, element ->
        if (element is ThreadContextElement) elements.add(element)
        acc
    })
    if (elements.isEmpty()) return NO_THREAD_ELEMENTS
    return ThreadState(elements, elements.map { it.updateThreadContext(context) })
}

/** Puts back the thread state [oldState] that [updateThreadContext] returned for [context]. */
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === NO_THREAD_ELEMENTS -> return
        oldState is ThreadState -> {
            for (i in oldState.elements.indices.reversed()) {
                oldState.elements[i].restoreThreadContext(context, oldState.states[i])
            }
        }
        else -> {
            // A single element's state: the element is the only one in the context.
            val element = context.fold(null, PairAction { found, element ->
                found ?: (element as? ThreadContextElement)
            }) as ThreadContextElement
            element.restoreThreadContext(context, oldState)
        }
    }
}
