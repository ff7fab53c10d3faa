package app.settings

import android.widget.CompoundButton
import app.blocks.AppState
import app.blocks.DroneController

/**
 * The sensor switch of [SensorSettingsFragment]: each change is written to the current drone as
 * its sensor switch parameter (1 on, 0 off); nothing is sent when no drone is connected.
 */
class Tag : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppState.controller()?.setSpeedParams(DroneController.PARAM_SENSOR_SWITCH, if (isChecked) 1 else 0)
    }
}
