package blocks

import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.WorkParamFragment

/**
 * Told by WorkBaseFragment.startPlanAsync whether the plan was stored. Kind 0 is the save button
 * of the work parameter screen: a stored plan is confirmed with the "saved" message.
 */
class WorkParamSaveCallback(
    private val fragment: WorkParamFragment,
    private val kind: Int
) : (Boolean) -> Unit {
    override fun invoke(saved: Boolean) {
        when (kind) {
            0 -> if (saved) fragment.showMessage(R.string.saved_successfully)
        }
    }
}
