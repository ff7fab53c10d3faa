package roller

import remote.ControllerRegistry
import ui.PositionListener

/**
 * Roller (thumb wheel) listener for RCs without a C10 gimbal payload: the roller values are sent
 * to the drone over the controller link as a gimbal command on the given channel. As with the C10
 * path, a vertical value moves pitch and otherwise a horizontal one moves yaw; (0, 0) is ignored.
 */
class DefaultRollerListener(private val channel: Int) : PositionListener {

    override fun moveTo(x: Float, y: Float) {
        if (x == 0f && y == 0f) return
        val arg = if (y != 0f) "$channel,pitch,${y / 2}" else "$channel,yaw,${x / 2}"
        ControllerRegistry.controller.sendCommand("gimbal", arg)
    }
}
