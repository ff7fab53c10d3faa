/*
 * Holder for a SwitchItem. The binding's content view is a switch whose changes reach a
 * CheckedChangeListener built with code 4 and this holder.
 */
package app.eft.ui

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.log2.CheckedChangeListener
import app.ui.binding.CalibrationBinding

class SwitchHolder(@JvmField val binding: CalibrationBinding) : CellHolder(binding.root as ConstraintLayout) {
    var item: SwitchItem? = null
    init {
        (binding.contentView as SwitchCompat).setOnCheckedChangeListener(CheckedChangeListener(4, this))
    }
}
