/*
 * Holds a calibration row. It routes button-group presses through DispatchAdapter and toggle
 * changes through CheckedChangeListener, each with code 3 and this holder, so handlers can reach
 * boundItem.
 */
package app.eft.ui

import androidx.appcompat.widget.SwitchCompat
import app.ui.binding.CalibrationBinding
import app.log2.CheckedChangeListener
import app.ui.adapter.DispatchAdapter
import com.ixdenix.ags.ui.widget.CalibButtonGroup

class CalibrationHolder(
    val binding: CalibrationBinding,
) : CellHolder(binding.root) {

    lateinit var boundItem: CalibButtonsItem

    init {
        (binding.buttonGroup as CalibButtonGroup).setOnPressedListener(
            DispatchAdapter(3, this))
        (binding.toggle as SwitchCompat).setOnCheckedChangeListener(CheckedChangeListener(3, this))
    }
}
