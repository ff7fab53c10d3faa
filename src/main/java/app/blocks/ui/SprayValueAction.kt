/*
 * Applies one spray setting from a float: index picks the target and the scaling. invoke looks up
 * AppState.currentController() at call time and skips the command when none is current, except
 * index 1, which goes to PumpUtils without a controller.
 */
package app.blocks.ui

import android.util.Log
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.nav.ReflectionHelpers

/**
 * Sends one spray value, chosen by index:
 *   0: parameter 104 with value * 1000 rounded
 *   1: pump and valve setting
 *   2: parameter 34 with value / 1000
 *   other: parameter 43 with value / 100
 */
class SprayValueAction (
    val value: Float,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                Log.v("spray","setSprayLMin v :: $value")
                val controller = AppState.currentController()
                if (controller != null)
                    // A value of 1.5 is sent as 1500.
                    controller.setSpeedParams(104, ReflectionHelpers.roundFloatToInt(value * 1000.0f))
            }
            1 -> {
                PumpUtils.setPumpAndValve(value)
            }
            2 -> {
                val controller = AppState.currentController()
                if (controller != null)
                    // A value of 250 is sent as 0.25.
                    controller.setParam(value / 1000.0f, 34)
            }
            else -> {
                val controller = AppState.currentController()
                if (controller != null)
                    // A value of 50 is sent as 0.5.
                    controller.setParam(value / 100.0f, 43)
            }
        }
    }
}
