/*
 * Holds a list row's binding, the BlockPlan shown in that row and the context of the row's
 * container.
 */
package app.sortie.ui

import android.content.Context
import app.adapter.ViewHolder
import app.ui.binding.TitleRowBinding2
import com.ixdenix.ags.model.BlockPlan

class BlockPlanViewHolder2(
    val manager: TitleRowBinding2
) : ViewHolder(manager.container) {
    var blockPlan: BlockPlan? = null
    val ctx: Context = manager.container.context
}
