/*
 * Holds a choice row and routes option selections through DispatchAdapter with code 1 and this
 * holder.
 */
package app.eft.ui

import app.block.ChoiceBinding
import app.ui.adapter.DispatchAdapter
import com.ixdenix.ags.ui.widget.EFTButtonGroupSensor

class SelectGroupHolder(
    val binding: ChoiceBinding,
) : CellHolder(binding.root) {

    lateinit var boundItem: ChoiceItem

    init {
        (binding.optionGroup as EFTButtonGroupSensor)
            .setOnSelectListener(DispatchAdapter(1, this))
    }
}
