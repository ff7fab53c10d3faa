/*
 * Turns a three-argument callback into a fly-path command: the first two arguments become latitude
 * and longitude, the third the pump flag, and all go with the IMU record's seqA to the drone
 * controller's setFlyPath.
 */
package app.blocks

import android.util.Log
import app.config.AppConfig2
import app.core.ImuInfo
import app.functions.TripleAction
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class FlyPumpCallback(
    private val owner: Ref.ObjectRef<AppConfig2>,
    private val droneState: DroneController,
    private val pumpConfig: ImuInfo
) : Lambda<Any>(3), TripleAction {
    override fun invoke(arg1: Any, arg2: Any, arg3: Any): Any {
        val lat = (arg1 as Number).toDouble()
        val lon = (arg2 as Number).toDouble()
        val isPump = arg3 as Boolean
        // Both branches make the same setFlyPath call; a pump state of 1 only adds a verbose log
        // of the flag.
        if (owner.element.getPumpState() == 1) {
            Log.v("devtag", "taskModel.fly pump :: $isPump ")
            droneState.setFlyPath(lat, lon, isPump, pumpConfig.seqA)
        } else {
            droneState.setFlyPath(lat, lon, isPump, pumpConfig.seqA)
        }
        return Unit
    }
}
