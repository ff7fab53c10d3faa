package E7

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that hands each value it receives on to [downstream]; [mode] is the variant the
 * caller picked (ConnectRunner passes 1, plain forwarding).
 */
class ForwardingCollector(val downstream: FlowCollector<Any?>, val mode: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
