package app.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The newest load states (a [SortieIterator]) of the pages a session presents: null until they
 * are reported; the page sets of the paging stand-in report none. (app.flow.AppComponent, a
 * moved-point listener, is another class.)
 */
class AppComponent : Flow<Any?> {
    private val states = MutableStateFlow<Any?>(null)

    val value: Any?
        get() = states.value

    override suspend fun collect(collector: FlowCollector<Any?>) {
        states.collect(collector)
    }
}
