package app.blocks.ui

import com.ixdenix.ags.ui.work.PlanFragment

/** Zero-argument action on a [PlanFragment].
 *  mode 0: saves the plan.
 *  other modes: calls fragment.setMenuVisible(2131362691, false). */
internal class PlanFragmentAction(
    private val fragment: PlanFragment,
    private val mode: Int
) : () -> Unit {
    /**
     * Only mode 0 saves; every other mode hides the same menu item, so a new mode value silently
     * falls into the hide branch.
     */
    override fun invoke() {
        if (mode == 0) {
            fragment.savePlan()
        } else {
            fragment.setMenuVisible(2131362691, false)
        }
    }
}
