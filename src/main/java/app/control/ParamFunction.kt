/*
 * Maps each adjustable setting to one command on the current drone. invoke needs both arguments to
 * be Numbers, because each cast throws otherwise. Only the second argument's value is sent. Some
 * cases send it as a float through setParam with a code, and others send it as an int through
 * setSpeedParams with a code. Each call goes through AppState.drone() with a safe call, so when
 * that returns null nothing is sent.
 */
package app.control

import android.util.Log
import app.blocks.AppState

enum class ParamFunction : (Any?, Any?) -> Any?, app.functions.PairAction {

    ZOOM,
    LIFT_HEIGHT,
    GIMBAL_PITCH,
    GIMBAL_ROLL,
    GIMBAL_YAW,
    LIFT_SPEED,
    SHUTTER,
    BRIGHTNESS,
    FOCUS;

    override fun invoke(obj: Any?, arg: Any?) {

        when (this) {

            FOCUS -> {

                (obj as Number).toInt()
                val rawValue = (arg as Number).toFloat()
                AppState.drone()?.setParam(rawValue, 16)
            }

            BRIGHTNESS -> {

                (obj as Number).toInt()
                val brightness = (arg as Number).toInt()
                AppState.drone()?.setSpeedParams(50, brightness)
            }

            SHUTTER -> {

                (obj as Number).toInt()
                val shutterVal = (arg as Number).toInt()
                AppState.drone()?.setSpeedParams(44, shutterVal)
            }

            LIFT_HEIGHT -> {

                (obj as Number).toInt()
                val heightNorm = (arg as Number).toFloat()
                // The normalized height is scaled by 100 and truncated. For example, 0.5 gives 50
                // and 1.234 gives 123.
                val heightMeters = (100 * heightNorm).toInt()
                Log.v("jdoe", "lifting height:: " + heightMeters + " value:: " + heightNorm)

                AppState.drone()?.setSpeedParams(110, heightMeters)
            }

            LIFT_SPEED -> {

                (obj as Number).toInt()
                val intArg = (arg as Number).toInt()
                AppState.drone()?.setSpeedParams(10, intArg)
            }

            GIMBAL_PITCH -> {

                (obj as Number).toInt()
                val rawValue = (arg as Number).toFloat()
                // The same value is sent twice, once under code 12 and once under code 13.
                AppState.drone()?.setParam(rawValue, 12)
                AppState.drone()?.setParam(rawValue, 13)
            }

            ZOOM -> {

                (obj as Number).toInt()
                val rawValue = (arg as Number).toFloat()
                // The float is truncated toward zero before sending. For example, 2.9 gives 2 and
                // -2.9 gives -2.
                AppState.drone()?.setSpeedParams(99, rawValue.toInt())
            }

            GIMBAL_ROLL -> {

                (obj as Number).toInt()
                val rawValue = (arg as Number).toFloat()
                AppState.drone()?.setParam(rawValue, 98)
            }

            GIMBAL_YAW -> {

                (obj as Number).toInt()
                val intArg = (arg as Number).toInt()
                AppState.drone()?.setSpeedParams(22, intArg)
            }
        }
    }
}
