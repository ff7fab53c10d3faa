package ui

import app.sortie.ui.BooleanResultHandler
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment

/**
 * Run on the main thread when saving a block's new name failed: shows [message] on the block
 * detail screen and reports false to [handler].
 */
class ShowErrorLambda(
    private val fragment: BlockDetailFragment,
    private val message: String,
    private val handler: BooleanResultHandler,
) : () -> Unit {
    override fun invoke() {
        fragment.showMessage(message)
        handler.invoke(false)
    }
}
