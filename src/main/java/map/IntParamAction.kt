package map

import app.blocks.AppState

/**
 * Sends one whole-number work value, chosen by index, the way SprayValueAction sends the decimal
 * ones. Index 5 is the pump (or seeder) mode, int parameter 30 - the parameter the drone reports
 * the mode under (PumpParamView.getMPumpMode reads it back).
 */
class IntParamAction(
    val value: Int,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        // Without a current controller the value is dropped, as in SprayValueAction.
        val controller = AppState.currentController() ?: return
        when (index) {
            5 -> controller.setSpeedParams(30, value)
        }
    }
}
