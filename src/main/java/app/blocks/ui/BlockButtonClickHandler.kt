/*
 * Handles a click by switching on the action code given at construction. Code 0 opens an overlay
 * in edit mode, seeded with the saved pre-block boundary and alt data from AppConfig. Code 1 opens
 * an overlay with the first selected plan's block as JSON. Any other code makes that plan current
 * and launches a PlanLoadCoroutine. Every branch calls showParamLayout first, and branches other
 * than 0 stop there when selectedPlans is empty.
 */
package app.blocks.ui

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.ixdenix.ags.ui.work.BlocksFragment
import app.breakpoint.PumpUtils
import app.blocks.AppState
import app.map.OverlayActionLambda
import app.config.AppConfig

class BlockButtonClickHandler(
    private val fragment: BlocksFragment,
    private val action: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                Log.v("jdoe", "new block")
                fragment.showParamLayout()
                val wrapper = AppConfig(fragment.requireContext())
                val boundaryJson = if (wrapper.preBlock == null) "" else
                    Gson().toJson(PumpUtils.toDoubleArrays(wrapper.preBlock!!))
                val altJson = if (wrapper.preBlockAlt == null) "" else
                    Gson().toJson(wrapper.preBlockAlt!!)
                // The extras array alternates names and values after its first two entries, so
                // keep each name next to its value when editing it.
                OverlayActionLambda(fragment, 2131361873,
                    arrayOf<Any>("edit", false, "preBlock", boundaryJson, "preBlockAlt", altJson), 1
                ).invoke()
            }

            1 -> {
                Log.v("jdoe", "edit block")
                fragment.showParamLayout()
                if (!fragment.selectedPlans.isEmpty()) {
                    val adapter3 = fragment.adapter
                    // The !! throws if the selected id is no longer in the adapter.
                    val entry = adapter3.findById(fragment.selectedPlans.get(0))!!
                    OverlayActionLambda(fragment, 2131361872,
                        arrayOf<Any>("block", Gson().toJson(entry.block)), 1
                    ).invoke()
                }
            }

            else -> {
                fragment.showParamLayout()
                if (!fragment.selectedPlans.isEmpty()) {
                    val adapter3 = fragment.adapter
                    val entry = adapter3.findById(fragment.selectedPlans.get(0))!!
                    val plan = entry.block
                    fragment.setCurrentBlock(plan)
                    val listIndex = entry.index
                    fragment.showJobInfo(listIndex, plan)
                    fragment.planViewModel.busy = false
                    // planMode is 0 only when the entry index is 3; for example, index 2 gives 1.
                    AppState.planMode = if (listIndex != 3) 1 else 0
                    // Mode 1 makes PlanLoadCoroutine pass the plan to loadPlanDetail rather than
                    // applyPlan.
                    fragment.launchTask(PlanLoadCoroutine(plan, fragment, 1))
                }
            }
        }
    }
}
