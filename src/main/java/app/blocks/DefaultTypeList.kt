package app.blocks

import app.bridge.DispatchHolder
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.ButtonHandler
import com.galbedex.rcsdk.common.button.GimbalButtonHandler

/**
 * The RC key handler AgsApp hands the RC controller (VideoSession.setHandler) through
 * CameraEventHub.lazyFactory; the controller puts it in its key table, which tells it the key names
 * of channels 5 on and the values of all channels (so key i's value is values[i + 4]). The roller
 * that CameraEventHub.cameraMode names turns the gimbal through CameraEventHub.dispatchRollerValues,
 * at the speed the RC SDK's gimbal key handling gives a channel off its centre (nothing at rest);
 * the CAMERA key, pressed (its value going above the centre), goes to the C10's own key handler as
 * the take-picture action.
 */
class DefaultTypeList : GimbalButtonHandler(), QueuedMessage {
    private var camera = CENTRE

    override fun onKeyValues(keys: Array<String>, values: IntArray) {
        val roller = keys.indexOfFirst { it.substring(1) == CameraEventHub.cameraMode }
        if (roller >= 0) onHandleButton(ButtonAction.GIMBAL_PITCH, CENTRE, values[roller + 4], values) {}
        val key = keys.indexOfFirst { it.substring(1) == "CAMERA" }
        if (key < 0) return
        val value = values[key + 4]
        if (camera <= CENTRE && value > CENTRE) {
            val c10 = (CameraEventHub.rollerListener as? DispatchHolder)?.target as? ButtonHandler
            c10?.onHandleButton(ButtonAction.CAMERA_TAKE_PICTURE, camera, value, values) {}
        }
        camera = value
    }

    override fun onControlPitch(speed: Float) = CameraEventHub.dispatchRollerValues(0f, speed)

    override fun onControlYaw(speed: Float) = CameraEventHub.dispatchRollerValues(speed, 0f)

    override fun onAkeyDown() {}

    override fun onAkeyMid() {}

    override fun onAkeyTop() {}

    private companion object {
        /** The channels' centre, as the RC SDK's gimbal key handling takes it. */
        const val CENTRE = 1500
    }
}
