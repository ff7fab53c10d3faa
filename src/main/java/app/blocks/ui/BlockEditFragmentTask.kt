/*
 * Acts as a Thunk for the block edit screen: kind 0 saves the fragment, and every other kind
 * navigates to the block entry destination with the block's localBlockId passed as the "blockId"
 * string argument.
 */
package app.blocks.ui

import app.functions.Thunk
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.BlockEditFragment

class BlockEditFragmentTask(
    private val fragment: BlockEditFragment,
    private val kind: Int
) : Thunk {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                fragment.save()
                return Unit
            }

            else -> {
                fragment.navigate(R.id.entry_block_id, "blockId", fragment.block.localBlockId.toString())
                return Unit
            }
        }
    }
}
