package app.sortie.ui

import com.ixdenix.ags.ui.workManagement.BlockDetailFragment

/**
 * The main-thread step of the block detail screen's delete; [kind] 0 follows the local delete:
 * the block is gone, so the screen goes back, as after a delete on the server.
 */
class BlockDetailMainTask(private val fragment: BlockDetailFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.onNavigateBack()
    }
}
