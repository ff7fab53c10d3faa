/*
 * Holder for a TextItem. Clicks on the binding's control view reach a ClickListener built with
 * code 23 and this holder.
 */
package app.eft.ui

import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks.ClickListener
import app.ui.binding.CalibrationBinding

class TextHolder(@JvmField val binding: CalibrationBinding) : CellHolder(binding.root as LinearLayout) {
    var item: TextItem? = null
    init {
        (binding.controlView as TextView).setOnClickListener(ClickListener(23, this))
    }
}
