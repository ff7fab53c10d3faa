/*
 * Listens to one pump radio. When it becomes checked, it ticks the matching check box and sets
 * currentType to 1 for kind 0 or 2 otherwise. It also returns the dialog from step 2 to step 1 so
 * a new start can be made. Unchecking changes nothing.
 */
package app.calibration

import android.util.Log
import android.widget.CompoundButton
import app.ui.binding.CheckableGroupBinding

/**
 * 左右泵选项的选中状态监听器。
 * @property kind Int 0 为左泵，其余为右泵。
 */
class CheckListener(val calib: CalibInfoPopup, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                if (isChecked) {
                    (calib.stepBinding!! as CheckableGroupBinding).checkFirst.isChecked = isChecked
                    Log.d("huao", "onViewCreated: pumpLeft: ${calib.mode}")
                    calib.currentType = 1
                    // Any step other than 2 is left as it is.
                    if (calib.calibStep == 2) {
                        calib.setCalibStep(1)
                    }
                }
            }
            else -> {
                if (isChecked) {
                    (calib.stepBinding!! as CheckableGroupBinding).checkSecond.isChecked = isChecked
                    Log.d("huao", "onViewCreated: pumpRight: ${calib.mode}")
                    calib.currentType = 2
                    if (calib.calibStep == 2) {
                        calib.setCalibStep(1)
                    }
                }
            }
        }
    }
}
