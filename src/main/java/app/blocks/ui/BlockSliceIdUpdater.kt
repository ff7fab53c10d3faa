package app.blocks.ui

import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.BlockSliceFragment

/**
 * Kind 0 clears overlays and navigates on with the local block id; any other kind just returns
 * the fragment.
 */
class BlockSliceIdUpdater(
    private val fragment: BlockSliceFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Overlays are cleared before navigating on.
                fragment.canvas.clearOverlays()
                val localBlockId = fragment.block.localBlockId
                fragment.navigate(R.id.view_id, "blockId", localBlockId.toString())
                return Unit
            }

            else -> fragment
        }
    }
}
