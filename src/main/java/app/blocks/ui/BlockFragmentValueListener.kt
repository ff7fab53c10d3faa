/*
 * Acts as a Transformer on a BlockViewModelFragment. Kind 0 takes a new pole radius, stores it in
 * preferences and rebuilds the hole at removeIndex as a circle of that radius around its old
 * centroid, then republishes the holes and restarts the area calculation. Other kinds map a chosen
 * number to a block type posted to blockLive.
 */
package app.blocks.ui

import blockedit.StatusResponse as BlockKind
import app.functions.Transformer
import com.ixdenix.ags.ui.work.BlockViewModelFragment

class BlockFragmentValueListener(private val fragment: BlockViewModelFragment, private val kind: Int)
    : Transformer {

    override fun invoke(parameter: Any?): Any? {
        when (kind) {
            0 -> {
                val radius = (parameter as Number).toFloat()
                val idx = fragment.selectedIndex
                val config = fragment.config
                config.prefs.edit().putFloat("poleRadius", radius).apply()
                // The centroid is read from the live list before the entry is replaced, so the new
                // circle keeps the old center.
                val center = BlockViewModelFragment.centroid(fragment.viewModel.holesLive.value!![fragment.viewModel.removeIndex])
                fragment.viewModel.holes[fragment.viewModel.removeIndex] = fragment.viewModel.buildCircle(center, radius.toDouble())
                fragment.viewModel.holesLive.value = fragment.viewModel.holes
                fragment.viewModel.startAreaCalc()
                return Unit
            }
            else -> {
                // The values 1, 2 and 3 give BLOCK, BARRIER and POLE. Any other value, such as 0,
                // falls back to BLOCK.
                val blockType = when ((parameter as Number).toInt()) {
                    1 -> BlockKind.BLOCK
                    2 -> BlockKind.BARRIER
                    3 -> BlockKind.POLE
                    else -> BlockKind.BLOCK
                }
                fragment.viewModel.blockLive.postValue(blockType)
                return Unit
            }
        }
    }
}
