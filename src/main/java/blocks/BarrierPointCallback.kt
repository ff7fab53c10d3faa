package blocks

import app.blocks.ui.WorkParamFragmentTask
import com.ixdenix.ags.ui.work.WorkParamFragment

/**
 * The delete action of a barrier point's panel on the work parameter screen. Kind 2 removes
 * barrier point [index], closes the panel as a map tap does and plans the route again, as after
 * adding a point.
 */
class BarrierPointCallback(
    private val fragment: WorkParamFragment,
    private val index: Int,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> {
                fragment.planViewModel.barrierPoints.removeAt(index)
                fragment.clearBoxStatus()
                fragment.setWorkLayoutVisible(false)
                fragment.planRouteAsync(WorkParamFragmentTask(fragment, 0))
            }
        }
    }
}
