/*
 * Row holder for a ButtonGroupItem. Its helper button group forwards selections to a
 * DispatchAdapter built with code 2 and this holder.
 */
package app.eft.ui

import android.widget.LinearLayout
import app.ui.adapter.DispatchAdapter
import app.block.NativeBridge
import com.ixdenix.ags.ui.widget.EFTButtonGroup

class GroupHolder(@JvmField val binding: NativeBridge) : CellHolder(binding.source as LinearLayout) {
    var item: ButtonGroupItem? = null
    
    init {
        (binding.helper as EFTButtonGroup).setOnSelectListener(DispatchAdapter(2, this))
    }
}
