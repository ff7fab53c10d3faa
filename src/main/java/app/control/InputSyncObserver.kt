/*
 * Copies observed values into the settings popup's parameter list, with the branch chosen by
 * caseIndex. Case 0 reads a ScoreCalculator at fixed score indices into input, button-group,
 * option and calibration items at fixed allParam positions, then refilters and clears
 * pendingRefresh. Any other case reads an EftBoomPacket and, unless a refresh is pending, sets
 * which of four calibration buttons are enabled from its low bits.
 */
package app.control

import android.util.Log
import androidx.lifecycle.Observer
import app.core.EftBoomPacket
import app.core.ScoreCalculator
import app.eft.ui.ButtonGroupItem
import app.eft.ui.CalibButtonsItem
import app.eft.ui.InputItem
import app.eft.ui.OptionItem

class InputSyncObserver(val owner: SettingsPopup, private val caseIndex: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(caseIndex) {
            0 -> {
                val it = value as ScoreCalculator
                Log.v("huao","it.getValue(110):: ${it.scoreAt(110).toInt()}")
                // Bit 3 of score 100 sets item 9's checked state: 8 or 12 give true, 7 gives
                // false.
                val b123 = ((it.scoreAt(100).toInt() shr 3) and 1) == 1
                (owner.allParam[0] as InputItem).value = it.scoreAt(12)
                (owner.allParam[1] as InputItem).value = it.scoreAt(98)
                (owner.allParam[10] as InputItem).value = it.scoreAt(99)
                val GroupSettings123 = (owner.allParam[9] as CalibButtonsItem)
                GroupSettings123.checked = b123

                (owner.allParam[2] as ButtonGroupItem).selectedIndex = it.scoreAt(22).toInt()
                (owner.allParam[3] as ButtonGroupItem).selectedIndex = it.scoreAt(10).toInt()
                (owner.allParam[4] as ButtonGroupItem).selectedIndex = it.scoreAt(44).toInt()
                (owner.allParam[6] as ButtonGroupItem).selectedIndex = it.scoreAt(50).toInt()
                (owner.allParam[11] as ButtonGroupItem).selectedIndex = it.scoreAt(80).toInt()

                // Only an exact 1 counts as checked; 0, 2 or any other value leaves item 13
                // unchecked.
                val isChecked123 = it.scoreAt(85).toInt() == 1
                val CalibSettings123 = (owner.allParam[13] as CalibButtonsItem)
                CalibSettings123.checked = isChecked123

                val isChecked124 = it.scoreAt(97).toInt() == 1
                (owner.allParam[5] as OptionItem).checked = isChecked124

                (owner.allParam[8] as InputItem).value = it.scoreAt(16)
                (owner.allParam[8] as InputItem).focusable = (owner.allParam[7] as CalibButtonsItem).checked
                // Score 110 is kept in hundredths, so 1250 shows as 12.5 in item 16, whose
                // editability follows item 15's checked state.
                Log.v("huao","(it.getIntValue(110) / 100).toFloat():: ${(it.scoreAt(110).toInt() / 100.0).toFloat()}")

                (owner.allParam[16] as InputItem).value = (it.scoreAt(110).toInt() / 100.0).toFloat()

                (owner.allParam[16] as InputItem).focusable = (owner.allParam[15] as CalibButtonsItem).checked


                owner.filterItems()
                // Clearing the flag lets the packet branch below run again, because it skips
                // updates while a change is pending.
                owner.pendingRefresh = false

            }
            else -> {
                // A clear bit enables its button: value 5 (binary 0101) enables buttons 1 and 3
                // and disables 0 and 2.
                val it = value as EftBoomPacket?
                if(it != null && !owner.pendingRefresh){
                    (owner.allParam[13] as CalibButtonsItem).enables = arrayOf(
                        (it.value and 1) == 0,
                        ((it.value shr 1) and 1) == 0,
                        ((it.value shr 2) and 1) == 0,
                        ((it.value shr 3) and 1) == 0
                    )
                    owner.filterItems()
                }
            }
        }
    }
}
