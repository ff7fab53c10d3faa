/*
 * Fills a sortie with work figures from its stored block before it passes the sortie to a
 * callback. It also adds a fragment helper that shows a popup for switching blocks. When no block
 * matches, the sortie reaches the callback unchanged.
 */
package app.block2

import app.block.ChoiceBinding as AppAnimationChoice
import app.block.AppDatabaseHolder
import app.dispatch.DispatchLambda
import app.popup.InputPopup as ChoicePopup
import app.popup.TextWithHint
import app.sortie.ui.BooleanResultHandler
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment

fun sortieHandlerSuspend(
    it: Sortie,
    action: (Sortie) -> Unit
) {
    val bid = it.localBlockId
    val dao = AppDatabaseHolder.db.blockDao()
    val programDao = AppDatabaseHolder.db.naviDao()
    val block = dao.findBlock(bid)?.toBlockPlan()
    block?.takeIf { b -> b.localPlanId != 0L }?.also { b ->
        b.plan = programDao.findNavi(b.localPlanId)?.toPlan()
    }
    if (block == null) action.invoke(it)
    else {
        it.workArea = block.workArea.toFloat()
        it.workDrug = block.workDrug
        // A finished block leaves no unworked area. Otherwise the unworked area is the block's
        // naviArea minus the work area just copied, for example 10.0 - 6.5 = 3.5.
        if (block.finish) it.unWorkArea = 0.0 else it.unWorkArea = block.naviArea - it.workArea
        action.invoke(it)
    }
}

fun BlockDetailFragment.showBlockChoice(action: BooleanResultHandler) {
    AppAnimationChoice().run {
        title = getString(R.string.switchBlock)
        // The single item shows the current plan's block name, or a blank when there is no plan.
        items.add(TextWithHint(plan?.blockName ?: "", getString(R.string.block2)))
        onConfirm = DispatchLambda(this@showBlockChoice, 18, action)
        ChoicePopup(requireContext(), this).show()
    }
}
