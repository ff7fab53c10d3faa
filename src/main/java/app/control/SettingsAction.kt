/*
 * Turns callbacks from the panel's cells into state changes on PanelController and parameter
 * writes on the current drone state. actionId picks the source. 0 is the shared button-group
 * handler, which gets an item id and a chosen value as numbers. 1 and any other value serve the
 * two option items, which get a Boolean in arg2. Every write goes through getCurrentDroneState()?,
 * so when there is no drone state only the controller is updated.
 */
package app.control

import android.util.Log
import app.adapter.CommonHelpers
import app.blocks.AppState
import app.eft.ui.ButtonGroupItem
import app.eft.ui.OptionItem
import kotlin.jvm.internal.Lambda

class SettingsAction(val controller: PanelController, val actionId: Int) :
    Lambda<Any?>(2),
    Function2<Any?, Any?, Any?>, app.functions.PairAction {

    override fun invoke(arg1: Any?, arg2: Any?): Unit {
        when (this.actionId) {
            0 -> {
                // Both arguments must be Numbers or the casts throw.
                val id = (arg1 as Number).toInt()
                val value = (arg2 as Number).toInt()
                when (id) {
                    // Value 0 sends 0 under code 93, value 1 sends group 3's current selection
                    // instead, and any other value sends nothing. updateItemEnabled runs first in
                    // every case.
                    2 -> {
                        this.controller.groupValue = value
                        this.controller.updateItemEnabled(value)
                        (this.controller.allParam[2] as ButtonGroupItem).selectedIndex = value
                        if (value != 0) {
                            if (value == 1) {
                                AppState.getCurrentDroneState()?.setSpeedParams(93, (this.controller.allParam[3] as ButtonGroupItem).selectedIndex)
                            }
                        } else {
                            AppState.getCurrentDroneState()?.setSpeedParams(93, value)
                        }
                    }
                    3 -> {
                        this.controller.groupValue = value
                        AppState.getCurrentDroneState()?.setSpeedParams(93, value)
                    }
                    7 -> {
                        val PanelController = this.controller
                        PanelController.sampleMode = value
                        // Packs sampleMode into bits 0-7 and defaultMode into bits 8-15:
                        // sampleMode 4 with defaultMode 2 gives 4 or 512 = 516.
                        AppState.getCurrentDroneState()?.setSpeedParams(95, (value and 0xFF) or ((PanelController.defaultMode shl 8) and 65280))
                    }
                    8 -> {
                        val PanelController2 = this.controller
                        PanelController2.defaultMode = value
                        // Same packing with the new defaultMode, so both groups always send the
                        // pair together.
                        AppState.getCurrentDroneState()?.setSpeedParams(95, (PanelController2.sampleMode and 0xFF) or ((value shl 8) and 65280))
                    }
                    9 -> {
                        //PUMP_CONTROL_TYPE
                        Log.v("jdoe", "PUMP_CONTROL_TYPE value: $value")
                        // Stored in preferences before being sent as code 30.
                        CommonHelpers.putIntPref(this.controller.appConfig.prefs, "pumpControlType", value)
                        AppState.getCurrentDroneState()?.setSpeedParams(30, value)
                    }
                }
                // Runs after every id, including ones not matched above.
                AppState.getCurrentDroneState()?.stopTask()
                return Unit
            }
            1 -> {
                (arg1 as Number).toInt()
                // arg2 must be a Boolean or the cast throws; true becomes 1.
                val enabled = if (arg2 as Boolean) 1 else 0
                (this.controller.allParam[0] as OptionItem).checked = enabled != 0
                AppState.getCurrentDroneState()?.setSpeedParams(92, enabled)
                return Unit
            }
            else -> {
                (arg1 as Number).toInt()
                // Covers actionId 2 and anything besides 0 and 1. It sends the same code 92 as the
                // first option; only the updated item differs.
                val enabled = if (arg2 as Boolean) 1 else 0
                (this.controller.allParam[1] as OptionItem).checked = enabled != 0
                AppState.getCurrentDroneState()?.setSpeedParams(92, enabled)
                return Unit
            }
        }
    }
}
