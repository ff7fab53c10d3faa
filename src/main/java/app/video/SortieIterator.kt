package app.video

import com.galbedex.rcsdk.common.remotecontroller.ControlMode

/**
 * The number each RC stick mode has in the mode report (RemoteControllerCallback's control-mode
 * branch: 1 "jp", 2 "us", 3 "cn"), by [ControlMode] ordinal; 0 for the modes that report
 * "unknown". It is the inverse of PermissionRequest.sendCommand("type", ...).
 */
internal object SortieIterator {
    @JvmField
    val controlModeMap: IntArray = IntArray(ControlMode.values().size).also {
        it[ControlMode.JP.ordinal] = 1
        it[ControlMode.USA.ordinal] = 2
        it[ControlMode.USA_R.ordinal] = 3
    }
}
