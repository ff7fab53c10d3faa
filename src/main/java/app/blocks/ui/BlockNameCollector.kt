/*
 * Applies a new block name, and the constructor argument order chooses the mode. The (fragment,
 * plan, name) form renames every entry in the view model's plan list whose `localBlockId` matches
 * the plan, then posts the list. The (name, fragment, plan) form sets the name on the emitted
 * block, saves it on IO, and collects the result into a collector of the first form. A load
 * therefore leads to a save and then a list update.
 */
package app.blocks.ui

import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.BlocksFragment
import app.block2.BlockSaver
import app.block2.BlockSuspendLambda
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.FlowCollector
import app.bridge.Dispatchers

class BlockNameCollector private constructor(
    private val caseIndex: Int,
    private val fragment: BlocksFragment,
    private val plan: BlockPlan,
    private val blockName: String,
) : FlowCollector<Block?> {

    /**
     * Argument order alone selects `caseIndex` 0 here and 1 below, so swapping arguments changes
     * behaviour.
     */
    constructor(fragment: BlocksFragment, plan: BlockPlan, blockName: String) :
            this(0, fragment, plan, blockName)

    constructor(blockName: String, fragment: BlocksFragment, plan: BlockPlan) :
            this(1, fragment, plan, blockName)

    override suspend fun emit(value: Block?) {
        when (caseIndex) {
            0 -> {

                val block = value
                val viewModel = fragment.safeActionViewModel
                val localBlockId = plan.localBlockId
                val entries = viewModel.allPlans
                for (entry in entries) {
                    if (entry.block.localBlockId == localBlockId) {
                        entry.block.blockName = blockName
                        // The whole list is posted once for each matching entry.
                        viewModel.blockList.postValue(entries)
                    }
                }
            }

            else -> {
                // A null block ends the call without renaming or saving.
                val it = value ?: return
                it.blockName = blockName
                flow<Block> { BlockSaver(this, it) }
                    .catch { BlockSuspendLambda(3, 10, null).invoke(this, it, null) }
                    .flowOn(Dispatchers.IO)
                    .collect(
                    BlockNameCollector(
                        fragment,
                        plan,
                        blockName,
                    )
                )
            }
        }
    }

}
