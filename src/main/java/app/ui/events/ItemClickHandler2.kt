/*
 * Routes item clicks from AdapterView lists to one of several screens, where kind chooses the
 * branch and target is cast to that screen's type. Each branch looks up the clicked row by
 * position in the target's own item list, so position must be a valid index into that list.
 * Negative kinds and kinds above 5 all use the final BlocksLocalFragment branch.
 */
package app.ui.events

import android.view.View
import android.widget.AdapterView
import app.blocks.PlanEntry
import app.blocks.TreeNode
import app.functions.TripleAction
import app.map.OverlayActionLambda
import app.picker.AddressPickerView
import app.popup.RecyclerPopup
import com.ixdenix.ags.R
import com.ixdenix.ags.fragment.SimpleRecyclerFragment
import com.ixdenix.ags.ui.device.DeviceManageFragment
import com.ixdenix.ags.ui.health.HealthManageFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.workManagement.BlocksLocalFragment

// One item listener class shared by several lists; kind selects the owning screen.
class ItemClickHandler2(
    val kind: Int,
    val target: Any?,
) : AdapterView.OnItemClickListener {

    /**
     * Only position is used; parent, view and id are ignored.
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        when (kind) {

            0 -> {
                @Suppress("UNCHECKED_CAST")
                val fragment = target as SimpleRecyclerFragment<Any?, *>
                val adapter = fragment.adapter
                // The raw item at the clicked position is passed straight to onDataLoaded.
                fragment.onDataLoaded(adapter.items.get(position))
            }

            1 -> {
                val popup = target as RecyclerPopup
                val config = popup.config
                val cb = config.listener
                (cb as? TripleAction)?.invoke(position, config.items.get(position), true)
                popup.dismiss()
            }

            2 -> {
                val fragment = target as DeviceManageFragment
                // Only device types 0, 1 and 2 navigate, and any other type leaves the screen
                // unchanged.
                when (fragment.items.get(position).type) {
                    0 -> fragment.navigate(R.id.action_to_device_type_0)
                    1 -> fragment.navigate(R.id.action_to_device_type_1)
                    2 -> fragment.navigate(R.id.action_to_device_type_2)
                }
            }

            3 -> {
                val fragment = target as HealthManageFragment
                // Navigation arguments are passed as key-value pairs, here "healthType" followed
                // by the clicked device's type, and the action runs immediately.
                OverlayActionLambda(
                    fragment,
                    R.id.action_to_health_detail,
                    arrayOf<Any?>("healthType", fragment.devices.get(position).type),
                    1,
                ).invoke()
            }

            4 -> {
                val picker = target as AddressPickerView
                // This follows the same select, show-children, refresh sequence as click kind 5,
                // but takes the node from the picker's adapter.
                val node = picker.adapter.items.get(position) as TreeNode
                picker.selectedNode = node
                picker.showChildren(node)
                picker.refreshAddressBox()
            }

            5 -> {
                val fragment = target as BlocksFragment
                val entry = fragment.adapter.items.get(position) as PlanEntry
                // Job info for the entry is shown first, then the selection is replaced by a
                // one-element list holding the block's unique id.
                fragment.showJobInfo(entry.index, entry.block)
                val items = listOf(entry.block.uniqueId())
                entry.block.blockType
                fragment.selectBlocks(items)
            }

            else -> {
                val fragment = target as BlocksLocalFragment
                val entry = fragment.adapter.items.get(position) as PlanEntry
                // The local block id is passed with "isLocal" set to true.
                fragment.navigate(
                    R.id.action_blocks_to_local,
                    "blockId",
                    entry.block.localBlockId,
                    "isLocal",
                    true,
                )
            }
        }
    }
}
