package app.log2

import android.widget.CompoundButton
import app.eft.ui.CalibrationHolder
import app.eft.ui.SwitchHolder
import app.eft.ui.SwitchRowHolder

/**
 * Check changes of list rows, by kind:
 * 0 - the check box of a drone log row (AppLogDelegate): target is the row's LogFileEntry, whose
 *     selection follows the box;
 * 3 - the toggle of a calibration row (CalibrationHolder): the row's listener gets
 *     (row type, -1, checked), -1 telling it the toggle changed rather than one of its buttons;
 * 4 - a switch row (SwitchHolder): the row's callback gets the new state;
 * 5 - an option switch row (SwitchRowHolder): the row's action gets (row type, 1 on / 0 off).
 * Rows 3-5 pass a change on only when it differs from the state the row holds, so re-binding a
 * row (which sets the switch to that state) sends nothing.
 */
class CheckedChangeListener(private val kind: Int, private val target: Any?) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> (target as LogFileEntry).selected = isChecked
            3 -> {
                val item = (target as CalibrationHolder).boundItem
                if (item.checked != isChecked) {
                    item.checked = isChecked
                    item.listener.invoke(item.type, -1, isChecked)
                }
            }
            4 -> {
                val item = (target as SwitchHolder).item ?: return
                if (item.checked != isChecked) {
                    item.checked = isChecked
                    item.callback.invoke(isChecked)
                }
            }
            5 -> {
                val item = (target as SwitchRowHolder).item ?: return
                if (item.checked != isChecked) {
                    item.checked = isChecked
                    item.action.invoke(item.type, if (isChecked) 1 else 0)
                }
            }
        }
    }
}
