/*
 * Adapts a one-argument function to a LiveData Observer and exposes it through FunctionAdapter, so
 * two adapters wrapping the same function compare and hash alike.
 */
package app.ags.task

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Wraps a function as an observer; equality follows the wrapped function. */
class ObserverAdapter(private val type: Int, function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    private val delegate: Function<*> = function

    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (delegate as (Any?) -> Any?).invoke(value)
    }

    /**
     * The type field takes no part in equality, so adapters with different types but the same
     * function are equal.
     */
    override fun equals(other: Any?): Boolean {
        val adapter = other as? Observer<*>
        if (adapter == null) return false
        val otherAdapter = adapter as? FunctionAdapter ?: return false
        return delegate == otherAdapter.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return delegate
    }
}
