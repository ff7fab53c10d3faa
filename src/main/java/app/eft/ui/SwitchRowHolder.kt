/*
 * Holder for an OptionItem. The toggle's changes reach a CheckedChangeListener built with code 5.
 * Unlike SwitchHolder, the root here must be a LinearLayout.
 */
package app.eft.ui

import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.log2.CheckedChangeListener
import app.ui.binding.CalibrationBinding

class SwitchRowHolder(@JvmField val binding: CalibrationBinding) : CellHolder(binding.root as LinearLayout) {
    var item: OptionItem? = null
    init {
        (binding.toggle as SwitchCompat).setOnCheckedChangeListener(CheckedChangeListener(5, this))
    }
}
