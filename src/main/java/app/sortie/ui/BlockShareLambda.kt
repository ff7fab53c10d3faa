package app.sortie.ui

import com.ixdenix.ags.ui.workManagement.BlockShareActivity

class BlockShareLambda(
    private val blockShareActivity: BlockShareActivity,
    private val i: Int
) : () -> Any? {
    /**
     * Index 0 loads blocks, 1 loads plans, and any other value loads share data.
     */
    override fun invoke(): Any? {
        return when (i) {
            0 -> blockShareActivity.loadBlockData()
            1 -> blockShareActivity.loadPlanData()
            else -> blockShareActivity.loadShareData()
        }
    }
}
