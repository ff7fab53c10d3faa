package app.blocks

import E7.ForwardingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectRunner(private val runner: Flow<Any?>) {
    /**
     * Each collected value is forwarded to input through ForwardingCollector.
     */
    suspend operator fun invoke(input: FlowCollector<Any?>) =
        runner.collect(ForwardingCollector(input, 1))
}
