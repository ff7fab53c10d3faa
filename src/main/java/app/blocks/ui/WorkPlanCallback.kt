/*
 * Handles load and plan results for the work screen; the mode chosen at construction decides how
 * the argument is cast and used. Modes 0 and 3 start a WorkPlanUpdateCoroutine for the received
 * Plan, in its modes 0 and 1 respectively. Modes 1, 2 and 4 take a Boolean and request takeoff.
 * Any other mode forwards a ByteHolder's flag to the fragment's live data. An argument of the
 * wrong type makes the cast throw ClassCastException.
 */
package app.blocks.ui

import app.blocks.DroneModel
import app.core.ByteHolder
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.ui.work.WorkFragment

class WorkPlanCallback(
    val fragment: WorkFragment,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val plan = p1 as Plan
                fragment.launchTask(WorkPlanUpdateCoroutine(plan, fragment, 0))
            }
            1 -> {
                val value = p1 as Boolean
                // Takeoff only on a true result, but the work is recorded as started either way.
                if (value) {
                    DroneModel.droneController?.takeOff2(22)
                }
                fragment.config.setFlag(true)
            }
            // Modes 2 and 4 ignore the Boolean. Navigation parameters are pushed before takeoff,
            // and then the work is flagged as started.
            2 -> {
                val value = p1 as Boolean
                DroneModel.droneController?.setNaviProperties2(fragment.buildNaviParams())
                DroneModel.droneController?.takeOff2(22)
                fragment.config.setFlag(true)
            }
            3 -> {
                val plan = p1 as Plan
                fragment.launchTask(WorkPlanUpdateCoroutine(plan, fragment, 1))
            }
            4 -> {
                val value = p1 as Boolean
                DroneModel.droneController?.setNaviProperties2(fragment.buildNaviParams())
                DroneModel.droneController?.takeOff2(22)
                fragment.config.setFlag(true)
            }
            else -> {
                // In this branch, values that are not a ByteHolder are ignored.
                if (p1 is ByteHolder) {
                    fragment.liveData.setValue(p1.flag.toInt())
                }
            }
        }
    }
}
