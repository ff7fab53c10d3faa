/*
 * Handles value changes from the settings popup, with the branch chosen by caseIndex. Case 0 marks
 * a refresh pending and sends parameter 80 with the new value to the current drone. Case 1 clears
 * the showPumpCalib preference for values 1 and 2 and opens the matching calibration popup when a
 * drone is present. Other cases set option item 5 and send parameter 97.
 */
package app.control

import android.util.Log
import app.blocks.AppState
import app.calibration.CalibInfoPopup
import app.calibration.PumpCalibView
import app.eft.ui.OptionItem
import app.functions.PairAction

class ValueChangeHandler(val owner: SettingsPopup, private val caseIndex: Int) : PairAction {
    override fun invoke(p1: Any, p2: Any): Any? {
        when(caseIndex){
            0-> {
                (p1 as Number).toInt()
                val it2 = (p2 as Number).toInt()
                // This is set before sending, so InputSyncObserver skips packet-driven enable
                // updates until its next score update clears the flag.
                owner.pendingRefresh = true;
                Log.v("huao","APTYPE_HEAD_TYPE:: value :: $it2")
                val drone = AppState.currentDrone()
                drone?.setSpeedParams(80, it2.toInt())
                return Unit
            }
            1-> {
                val it1 = (p1 as Number).toInt()
                val it2 = (p2 as Number).toInt()
                Log.v("huao","id::$it1 value::$it2")
                // Any value other than 1 or 2 does nothing beyond the log line.
                when(it2) {
                    1 -> {
                        owner.context.getSharedPreferences("configEFT",
                            0
                        ).edit().putBoolean("showPumpCalib",false).apply();
                        if (AppState.currentDrone() != null) {
                            CalibInfoPopup(owner.context).show()
                        }
                        return Unit
                    }
                    2 -> {
                    owner.context.getSharedPreferences("configEFT",
                        0
                    ).edit().putBoolean("showPumpCalib",false).apply();
                        if (AppState.currentDrone() != null){
                            // owner.config must be non-null here, or the !! throws.
                            PumpCalibView(owner.context, owner.config!!).show()
                        }
                        return Unit
                    }
                }
                return Unit
            }
            else -> {
                val p1 = (p1 as Number).toInt()
                val p2 = p2 as Boolean
                (owner.allParam[5] as OptionItem).checked = p2
                val drone = AppState.currentDrone()
                // A checked option sends 1 and an unchecked one sends 2.
                drone?.setSpeedParams(97, if (p2) 1 else 2)
                return Unit
            }
        }

    }
}
