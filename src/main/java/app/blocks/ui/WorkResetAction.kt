/*
 * Performs one work-screen action per mode and returns its result, which is Unit unless the mode
 * returns something else. Modes 0 and 4 and unknown modes re-enable the fragment's actions, and
 * modes 1 and 2 prepare the work state. Mode 3 sends a command packet, pauses flight and resets
 * the work state in the background. Modes 5 to 8 return the hosting activity's ViewModel store,
 * creation extras, factory or the fragment itself. Mode 9 starts work after a load.
 */
package app.blocks.ui

import app.blocks.DroneModel
import app.functions.Thunk
import app.core.ConnectionRecorder
import com.ixdenix.ags.ui.work.WorkFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WorkResetAction(
    val fragment: WorkFragment,
    val mode: Int,
) : Thunk {

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                fragment.setActionEnabled(true)
            }
            1 -> {
                fragment.prepareWorkState()
            }
            2 -> {
                fragment.prepareWorkState()
            }
            3 -> {
                val controller = DroneModel.droneController
                if (controller != null) {
                    // The command packet is sent only when a controller exists. Without one,
                    // pauseFlight below is skipped as well.
                    val commandSender: ConnectionRecorder = controller.commandSender
                    commandSender.sendBytes(
                        commandSender.commandBuilder.buildCommandPacket(16.toByte(), 22)
                    )
                }
                DroneModel.droneController?.pauseFlight()
                // GlobalScope ties the reset to no lifecycle, so it keeps running after the
                // fragment is gone.
                GlobalScope.launch(Dispatchers.Default, block = resetWorkState(fragment))
            }
            4 -> {
                fragment.setActionEnabled(true)
            }
            5 -> {
                return fragment.requireActivity().viewModelStore
            }
            6 -> {
                return fragment.requireActivity().defaultViewModelCreationExtras
            }
            7 -> {
                return fragment.requireActivity().defaultViewModelProviderFactory
            }
            8 -> {
                return fragment
            }
            9 -> {
                // With smart planning on (1), takeoff happens only on a true load result. Other
                // values push navigation parameters and take off regardless, the same choice
                // WorkBoxListener makes.
                if (fragment.mapHelper.smartPlanSwitch == 1) {
                    fragment.runAfterLoad(WorkPlanCallback(fragment, 1))
                } else {
                    fragment.runAfterLoad(WorkPlanCallback(fragment, 2))
                }
                // With workDialog cleared, a later CUSTOM_0 press in WorkBoxListener returns
                // before starting anything.
                fragment.workDialog = null
            }
            else -> {
                fragment.setActionEnabled(true)
            }
        }
        return Unit
    }
}
