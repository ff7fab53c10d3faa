package app.control

import android.util.Log
import app.blocks.AppState
import app.functions.QuadAction
import kotlin.jvm.internal.Lambda

/**
 * Forwards a parameter value to the drone controller.
 * The second argument selects the parameter group (0 or 1), the third the position
 * within that group and the fourth carries the value.
 */
class ParamGroupDispatcher(arity: Int) : Lambda<Any>(arity), QuadAction {
    override operator fun invoke(arg1: Any, arg2: Any, arg3: Any, arg4: Any): Any {
        // Arguments arrive untyped; a non-Number here throws ClassCastException rather than being
        // ignored.
        val tag = (arg2 as Number).toInt()
        val pos = (arg3 as Number).toInt()
        val floatValue = (arg4 as Number).toFloat()
        // Tags other than 0 and 1, and positions not listed below, fall through and send nothing.
        when (tag) {
            0 -> {
                // PARAM_GROUP_1
                Log.v("devlog", "PARAM_GROUP_1 value: $floatValue")
                when (pos) {
                    0 -> AppState.droneController?.setParam(floatValue, 0x05)
                    1 -> AppState.droneController?.setParam(floatValue, 0x24)
                    // Position 2 goes through setSpeedParams with the value truncated toward zero,
                    // e.g. 3.9 becomes 3.
                    2 -> AppState.droneController?.setSpeedParams(0x06, floatValue.toInt())
                }
            }
            1 -> {
                // PARAM_GROUP_2
                Log.v("devlog", "PARAM_GROUP_2 value: $floatValue")
                when (pos) {
                    0 -> AppState.droneController?.setParam(floatValue, 0x07)
                    1 -> AppState.droneController?.setParam(floatValue, 0x25)
                    // Group 2 uses position 3 for its speed parameter, not 2, so position 2 in
                    // this group sends nothing.
                    3 -> AppState.droneController?.setSpeedParams(0x08, floatValue.toInt())
                }
            }
        }
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = ParamGroupDispatcher(4)
    }
}
