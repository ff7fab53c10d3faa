/*
 * Handles three-argument change callbacks from SettingsPopup rows, with kind choosing the row: 0
 * is allParam[9], 1 is [13], 2 is [15] and any other kind is [7]. Each branch acts only when the
 * second argument is -1. It mirrors the checked state onto its row and sends a matching command to
 * AppState.drone when one is present. Branch 2 and the default branch also set the focusable flag
 * of a dependent InputItem and call filterItems, which shows or hides that input.
 */
package app.control

import android.util.Log
import app.blocks.AppState
import app.eft.ui.CalibButtonsItem
import app.eft.ui.InputItem
import app.functions.TripleAction
import kotlin.jvm.internal.Lambda

internal class ItemChangeHandler(
    private val owner: SettingsPopup,
    private val kind: Int
) : Lambda<Any?>(3), TripleAction {

    /**
     * The first argument is cast but its value is never used; it still must be a Number or the
     * cast throws.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                (p0 as Number).toInt()
                val requestCode = (p1 as Number).toInt()
                val isChecked = p2 as Boolean
                // Calls with any other request code leave both the row and the drone untouched.
                if (requestCode == -1) {
                    (owner.allParam[9] as CalibButtonsItem).checked = isChecked
                    AppState.drone?.setAutoSwitch(isChecked)
                }
            }
            1 -> {
                (p0 as Number).toInt()
                val requestCode = (p1 as Number).toInt()
                val isChecked = p2 as Boolean
                if (requestCode == -1) {
                    // Sends 1 for a checked row and 0 otherwise to parameter 85.
                    AppState.drone?.setSpeedParams(85, if (isChecked) 1 else 0)
                    (owner.allParam[13] as CalibButtonsItem).checked = isChecked
                    Log.v("rtorres", "boom checked::$isChecked")
                }
            }
            2 -> {
                (p0 as Number).toInt()
                val requestCode = (p1 as Number).toInt()
                val isChecked = p2 as Boolean
                if (requestCode == -1) {
                    AppState.drone?.setSpeedParams(109, if (isChecked) 1 else 0)
                    (owner.allParam[15] as CalibButtonsItem).checked = isChecked
                    // Unchecking also sends 300 to parameter 110 after 109 is set to 0; checking
                    // leaves 110 as it is.
                    if(!isChecked){
                        AppState.drone?.setSpeedParams(110, 300)
                    }

                     val input = (owner.allParam[16] as InputItem)
                    input.focusable = isChecked
                    owner.filterItems()

                }
            }
            else -> {
                (p0 as Number).toInt()
                val requestCode = (p1 as Number).toInt()
                val isChecked = p2 as Boolean
                if (requestCode == -1) {
                    (owner.allParam[7] as CalibButtonsItem).checked = isChecked
                    if(!isChecked) {
                        // Unchecking writes 13.8 to slot 16, the same value setup compares against
                        // to decide whether row 7 starts checked.
                        AppState.drone?.setParam(13.8f, 16)
                    }
                    (owner.allParam[8] as InputItem).focusable = isChecked
                    owner.filterItems()
                    // Refreshes adapter positions 6 and 7 after filterItems has resubmitted the
                    // list.
                    owner.adapter.notifyItemRangeChanged(6, 2)
                }
            }
        }
        return Unit
    }
}
