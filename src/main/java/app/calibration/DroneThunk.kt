package app.calibration

import app.blocks.DroneController

/**
 * 无参回调：mode 为 0 时发送命令 1，其余暂停飞行。
 */
class DroneThunk(val droneController: DroneController, val mode: Int) : () -> Unit {
    /**
     * Mode 0 sends command 1 with argument 0 through sendFramed with channel 1. Any other mode pauses
     * flight.
     */
    override fun invoke() {
        when (mode) {
            0 -> droneController.commandSender.sendFramed(
                1,
                droneController.commandSender.commandBuilder.buildCommandPacket(
                    1.toByte(),
                    0
                )
            )
            else -> droneController.pauseFlight()
        }
    }
}
