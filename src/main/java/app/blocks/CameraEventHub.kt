/*
 * Holds a settable roller listener that receives forwarded roller values, and a camera mode string
 * that an EventBus subscription on the main thread sets from RollTypeEvent.
 */
package app.blocks

import android.util.Log
import ui.PositionListener
import app.control.RollTypeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object CameraEventHub {
    var rollerListener: PositionListener? = null
    var cameraMode = "AUX1"
    val lazyFactory = lazy(ObjectFactory.instance)

    fun dispatchRollerValues(
        delta: Float,
        action: Float
    ) {
        rollerListener?.apply {
            moveTo(delta,action)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRollerCameraEvent(rollerCameraEvent: RollTypeEvent) {
        val flag = rollerCameraEvent.enabled
        Log.v("jdoe", "rollerCameraEvent 111: $flag")
        // Enabled gives "X3", disabled the empty string.
        cameraMode = if (flag) "X3" else ""
    }
}
