/*
 * Click action for a BlockInfoFragment that reads the view model's lastUpdated id on every call.
 * Type 0 launches a BlockDataCoroutine that loads that block's message, and any other type
 * launches a FragmentRequest with the id as a string and a fixed 7.
 */
package app.block3

import account.FragmentRequest
import com.ixdenix.ags.ui.manage.BlockInfoFragment

class BlockInfoAction(
    val fragment: BlockInfoFragment,
    val type: Int,
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                val blockId = fragment.viewModel.lastUpdated
                fragment.launchTask(BlockDataCoroutine(blockId, fragment, 0))
            }
            else -> {
                val blockId = fragment.viewModel.lastUpdated.toString()
                fragment.launchTask(FragmentRequest(blockId, fragment, null, 7))
            }
        }
    }
}
