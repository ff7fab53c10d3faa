/*
 * Acts as a Transformer for WorkParamFragment. Kind 0 disables the block entry item once a plan
 * arrives. Other kinds treat the result as a launch flag, requesting takeOff2 from the drone
 * controller when it is true and marking the plan confirmed either way.
 */
package app.blocks.ui

import app.blocks.AppState
import app.functions.Transformer
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.ui.work.WorkParamFragment

class WorkParamFragmentConsumer(
    private val fragment: WorkParamFragment,
    private val kind: Int
) : Transformer {

    override fun invoke(result: Any?): Any? {
        when (kind) {
            0 -> {
                val stagedPlan = result as Plan
                fragment.setItemEnabled(R.id.entry_block_id, false)
                return Unit
            }
            else -> {
                val launch = result as Boolean
                if (launch) {
                    val ctrl = AppState.droneController()
                    // With no controller, take-off is skipped silently, but the plan is still
                    // confirmed below.
                    ctrl?.takeOff2(22)
                }
                fragment.config.setPlanConfirmed(true)
                return Unit
            }
        }
    }
}
