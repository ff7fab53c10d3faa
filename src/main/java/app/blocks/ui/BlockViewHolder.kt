/*
 * Row holder for the blocks list. It keeps the fragment and binding, and `plan` starts null until
 * it is set from outside. The init block wires three clicks: `labelText` and `dividerView` use
 * `BlockClickListener` with arguments in opposite order, and `badgeView` uses `ClickHandler` case
 * 0 to rename the selected block.
 */
package app.blocks.ui

import android.content.Context
import android.widget.TextView
import app.adapter.ViewHolder
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.BlocksFragment
import app.ui.binding.DetailPanelBinding

class BlockViewHolder(
    val fragment: BlocksFragment,
    val binding: DetailPanelBinding,
) : ViewHolder(binding.contentLayout) {

    var plan: BlockPlan? = null
    val context: Context = binding.contentLayout.context

    init {
        binding.labelText.setOnClickListener(BlockClickListener(this, fragment))
        (binding.dividerView as TextView).setOnClickListener(BlockClickListener(fragment, this))
        (binding.badgeView as TextView).setOnClickListener(ClickHandler(/* caseIndex = */ 0, /* target = */ this))
    }
}
