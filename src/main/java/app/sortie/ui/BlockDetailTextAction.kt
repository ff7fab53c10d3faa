package app.sortie.ui

import com.ixdenix.ags.ui.workManagement.BlockDetailFragment

/**
 * Shows the given message on the block detail fragment and then reports false to the result
 * handler; both branches of i run the same two steps, so i does not change the outcome.
 */
class BlockDetailTextAction(
    private val blockDetailFragment: BlockDetailFragment, private val message: String,
    private val resCallback: BooleanResultHandler, private val i: Int
) :
    () -> Unit {
    override fun invoke() {
        when (i) {
            0 -> {
                blockDetailFragment.showMessage(message)
                resCallback.invoke(false)
            }
            else -> {
                blockDetailFragment.showMessage(message)
                resCallback.invoke(false)
            }
        }
    }
}
