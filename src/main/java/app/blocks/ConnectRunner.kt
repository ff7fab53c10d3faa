package app.blocks

import E7.I_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectRunner(private val runner: Flow<Any?>) {
    /**
     * Each collected value is forwarded to input through I_2.
     */
    suspend operator fun invoke(input: FlowCollector<Any?>) =
        runner.collect(I_2(input, 1))
}
