package app.drone

import com.ixdenix.ags.model.BlockPlan
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each list of local blocks a flow gives to [viewModel] (kind 1, the only kind), which
 * posts it to its observers.
 */
class DroneFlowCollector(
    private val viewModel: DroneViewModel,
    private val kind: Int
) : FlowCollector<List<BlockPlan>> {

    override suspend fun emit(value: List<BlockPlan>) {
        viewModel.localBlocks.postValue(value)
    }
}
