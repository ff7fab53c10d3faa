package app.sortie.ui

import com.ixdenix.ags.ui.workManagement.BlockShareActivity

class BlockShareLambda(
    private val blockShareActivity: BlockShareActivity,
    private val i: Int
) : () -> Any? {
    /**
     * The producers of the activity's lazy view model: index 0 gives the default factory, 1 the
     * view-model store, and any other value the default creation extras.
     */
    override fun invoke(): Any? {
        return when (i) {
            0 -> blockShareActivity.currentState()
            1 -> blockShareActivity.resetLoading()
            else -> blockShareActivity.clearPendingAction()
        }
    }
}
