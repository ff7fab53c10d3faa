/*
 * Binds list rows for three screens, picked by the public constructor used: type 0 shows
 * MyBlocksFragment block items, type 1 shows MemberListFragment members and type 2 shows
 * BlockManagementFragment plans, each with its own layout id. The constructor that sets type also
 * supplies the matching fragment, so the unchecked fragment casts in bind hold. createViewHolder
 * must build, for each type, the holder class that bind later casts to, and the data passed to
 * bind must be the item class that type expects.
 */
package app.block3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.log2.UserViewHolder
import app.sortie.ui.BlockPlanViewHolder
import app.ui.events.ClickHandler
import com.ixdenix.ags.fragment.SimpleRefreshRecyclerFragment
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Member
import com.ixdenix.ags.ui.manage.MyBlocksFragment
import com.ixdenix.ags.ui.mine.MemberListFragment
import com.ixdenix.ags.ui.workManagement.BlockManagementFragment
import dates.DateFormats
import app.breakpoint.PumpUtils
import v4.BaseDelegate

class BlockListAdapter private constructor(
    val type: Int,
    val fragment: SimpleRefreshRecyclerFragment<*, *>,
    layoutResId: Int,
) : BaseDelegate(layoutResId) {

    constructor(fragment: MyBlocksFragment) : this(0, fragment, 2131558539)
    constructor(fragment: BlockManagementFragment) : this(2, fragment, 2131558541)
    constructor(fragment: MemberListFragment) : this(1, fragment, 2131558590)

    override fun bind(holder: RecyclerView.ViewHolder, data: Any?) {
        when (type) {
            0 -> {
                val viewHolder = holder as BlockViewHolder
                val item = data as ListItem
                val block = item.block
                val blocksFragment = fragment as MyBlocksFragment
                val checkBox = viewHolder.checkBox
                // The checkbox shows only in the fragment's select mode, and its checked state is
                // set from the item on every bind, so a recycled row never keeps an old tick.
                checkBox.visibility = if (blocksFragment.selectMode) View.VISIBLE else View.GONE
                checkBox.isChecked = item.selected
                viewHolder.nameView.text = block.blockName
                viewHolder.statusView.text = block.regionName
                viewHolder.countView.text = block.blockNum
                viewHolder.sizeView.text = PumpUtils.formatArea(blocksFragment.requireContext(), block.area)
                // Block rows use the pattern yyyy/MM/dd, while plan rows below use yyyy-MM-dd.
                viewHolder.dateView.text = DateFormats.format(block.createTime, "yyyy/MM/dd")
                val saveIcon = viewHolder.iconView
                // Only blocks not yet saved locally react to a tap on the icon
                if (!block.localSaved) {
                    saveIcon.setImageResource(2131231118)
                    saveIcon.setOnClickListener(ClickHandler(viewHolder.fragment, 4, viewHolder))
                } else {
                    saveIcon.setImageResource(2131231120)
                    // The listener is removed so that a recycled row which last showed an unsaved
                    // block stops reacting to taps.
                    saveIcon.setOnClickListener(null)
                }
            }
            1 -> {
                val viewHolder = holder as UserViewHolder
                val member = data as Member
                PumpUtils.loadImage(viewHolder.avatar, member.userHeadUrl, 2131231124, 2131231210)
                viewHolder.nameView.text = member.username
                // Marks the entry of the current user
                viewHolder.subtitleView.visibility =
                    if (member.userId == (fragment as MemberListFragment).currentUserId) View.VISIBLE else View.GONE
            }
            else -> {
                val viewHolder = holder as BlockPlanViewHolder
                val plan = data as BlockPlan
                viewHolder.nameText.text = plan.blockName
                viewHolder.dateText.text = DateFormats.format(plan.createTime, "yyyy-MM-dd")
                val managementFragment = fragment as BlockManagementFragment
                viewHolder.areaText.text = PumpUtils.formatArea(managementFragment.requireContext(), plan.area)
                // A plan with no region name shows a string resource from the fragment's context
                // instead.
                viewHolder.regionText.text =
                    plan.regionName ?: managementFragment.requireContext().getString(2132018204)
            }
        }
    }

    /**
     * Type 2, like any type other than 0 or 1, builds a BlockPlanViewHolder; only type 0 passes
     * the fragment, which its holder later hands to the icon's ClickHandler.
     */
    override fun createViewHolder(view: View?): RecyclerView.ViewHolder = when (type) {
        0 -> BlockViewHolder(fragment as MyBlocksFragment, view)
        1 -> UserViewHolder(view)
        else -> BlockPlanViewHolder(view)
    }
}
