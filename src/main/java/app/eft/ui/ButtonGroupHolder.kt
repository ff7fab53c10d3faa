/*
 * Row holder whose button group reports selections to a DispatchAdapter built with code 5 and this
 * holder. The listener is attached once per holder, so whichever item is bound at event time is
 * reached through boundItem.
 */
package app.eft.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.adapter.DispatchAdapter
import app.ui.binding.CalibrationBinding
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.EFTButtonGroup

class ButtonGroupHolder(@JvmField val binding: CalibrationBinding) : CellHolder(binding.root as ConstraintLayout) {
    /**
     * Stays null until a model binds this holder.
     */
    @JvmField var boundItem: MarqueeGridItem? = null
    @JvmField val entries: Array<String>
    init {
        val view: View = binding.root as ConstraintLayout
        (binding.contentView as EFTButtonGroup).setOnSelectListener(DispatchAdapter(5, this))
        // The entries are read once per holder from the current_angle string array.
        entries = view.resources.getStringArray(R.array.current_angle)
    }
}
