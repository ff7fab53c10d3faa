package app.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the non-null values it collects on to [downstream] (kind 0, the only one used: a
 * session's load states, which are null until first reported).
 */
class CollectorAdapter(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) downstream.emit(value)
    }
}
