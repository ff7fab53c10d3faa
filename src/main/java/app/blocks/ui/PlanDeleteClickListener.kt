/*
 * Handles the plan-delete screen's buttons: opcode 0 sets the isSetPlanDelete preference and
 * closes the screen, and any other opcode submits the fragment's plan to deleteRequest and then
 * closes it.
 */
package app.blocks.ui

import android.view.View
import com.ixdenix.ags.ui.work.PlanDeleteFragment

class PlanDeleteClickListener(val fragment: PlanDeleteFragment, val opcode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (opcode) {
            0 -> {
                val sp = fragment.config.prefs
                // apply() writes asynchronously, so popBack() does not wait for the disk write.
                sp.edit().putBoolean("isSetPlanDelete", true).apply()
                fragment.popBack()
            }
            else -> {
                val vm = fragment.planViewModel
                vm.deleteRequest.submit(fragment.plan)
                fragment.popBack()
            }
        }
    }
}
