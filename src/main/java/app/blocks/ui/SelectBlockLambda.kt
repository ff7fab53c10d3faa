/*
 * Applies the choice of a block name at a position. It sets the shared flag, shows only the chosen
 * polyline and stores that name as the single selected plan. It then redraws the barriers, the
 * list and the path points. Last work is loaded only for a plain block.
 */
package app.blocks.ui

import app.blocks.PlanEntry
import app.map.MapOverlayManager
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.ui.work.BlocksFragment
import kotlin.jvm.internal.Ref

class SelectBlockLambda(
    private val changedFlag: Ref.BooleanRef,
    private val blockNames: java.util.ArrayList<String>,
    private val fragment: BlocksFragment,
    private val selector: MapOverlayManager
) : Function2<Int, PlanEntry, Unit> {
    override fun invoke(position: Int, item: PlanEntry) {
        // A PopupDismissListener holding this same ref then keeps the selection instead of
        // clearing it.
        changedFlag.element = true
        // Every polyline is hidden first, so only the chosen one is shown afterwards.
        for (name in blockNames) {
            selector.setPolylineVisible(name, false)
        }
        // position must be within blockNames; barriers are drawn from the item's own block.
        val resultName = blockNames.get(position)
        val result = listOf(resultName)
        fragment.selectedPlans = result
        selector.setPolylineVisible(resultName, true)
        fragment.drawBarriers(listOf(item.block))
        val adapter3 = fragment.adapter

        // Every row is rebound, so each row's selected state matches the new selection.
        adapter3.notifyItemRangeChanged(0, adapter3.items.size)
        val binding = fragment._viewRefresh!!
        val position2 = adapter3.findSelectedIndex()
        binding.listStatic.scrollToPosition(position2)

        selector.setPathPoints(result)
        if (fragment.selectedPlans.size == 1) {
            val entry = adapter3.findById(fragment.selectedPlans.get(0))
            // Only plain blocks (or unknown entries) refresh the action buttons
            if (entry == null || entry.block.blockType == Block.TYPE_BLOCK) {
                if (entry != null) {
                    val plan = entry.block
                    // A null additional value is passed on as an empty string.
                    val additional = plan.additional ?: ""
                    fragment.launchTask { loadLastWork(plan, additional, fragment) }
                }
                // The buttons are enabled only when exactly one plan is selected.
                val enabled = fragment.selectedPlans.size == 1
                fragment.setActionsEnabled(enabled)
                fragment.updateActionButtons()
            }
        } else {
            val enabled = fragment.selectedPlans.size == 1
            fragment.setActionsEnabled(enabled)
            fragment.updateActionButtons()
        }
    }
}
