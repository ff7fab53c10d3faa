/*
 * Routes the plan screen's button-group checks and value edits into its view model, its editor's
 * planParam and the shared preferences. Both handlers clear input focus first. A change is refused
 * with a busy hint while the view model reports busy. The speed group sets the editor's edgeMode,
 * which later decides how an edge distance is applied. Value edits are saved to prefs, copied into
 * planParam and, apart from an unchanged step size, end with calculate on the fragment's work
 * area.
 */
package app.blocks.ui

import android.util.Log
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.PlanFragment
import com.ixdenix.ags.view.widget.Input2View
import com.ixdenix.api.widget.ButtonGroup
import v4.OnSliderChangeListener as InputCallback
import v4.CheckListener
import v4.ValueListener

class PlanInputListener(@JvmField val fragment: PlanFragment) : CheckListener, ValueListener, InputCallback {
    override fun onCheckedChanged(button: ButtonGroup, checkedId: Int) {
        fragment.clearInputFocus()
        // Checks from any other button group only clear focus and change nothing else.
        if (button.id != R.id.speedButtonGroup) {
            return
        }
        if (fragment.planViewModel().busy) {
            fragment.showBusyHint()
            return
        }
        fragment.planEditor().edgeMode = checkedId
    }

    override fun onValueChanged(view: Input2View, newValue: Float) {
        fragment.clearInputFocus()
        val viewId = view.id
        when (viewId) {
            R.id.id_et_distance -> {
                if (fragment.planViewModel().busy) {
                    fragment.showBusyHint()
                    return
                }
                // An equal value is skipped, so entering the same step size again neither writes
                // prefs nor recalculates.
                if (newValue != fragment.planViewModel().stepSize) {
                    fragment.planViewModel().stepSize = newValue
                    fragment.config().prefs.edit().putFloat("workRidge", newValue).apply()
                    // One value feeds both curRidge and width.
                    fragment.planEditor().planParam.curRidge = newValue
                    fragment.planEditor().planParam.width = newValue
                    fragment.planViewModel().calculate(fragment.workArea)
                }
            }
            R.id.distanceView -> {
                if (fragment.planViewModel().busy) {
                    fragment.showBusyHint()
                    return
                }
                // Mode 1 writes the value to every edge, so with three edges and 2.5 the list
                // becomes [2.5, 2.5, 2.5]. Mode 2 replaces only the entry at curEdge. Any other
                // mode leaves the distances unchanged but still saves and recalculates.
                when (fragment.planEditor().edgeMode) {
                    1 -> {
                        fragment.planViewModel().distances = List(fragment.planViewModel().distances.size) { newValue }
                    }
                    2 -> {
                        // The list is copied before the edit, so a new list is assigned rather
                        // than the old one changed in place.
                        fragment.planViewModel().distances = fragment.planViewModel().distances.toMutableList().also { it[fragment.planViewModel().curEdge] = newValue }
                    }
                }
                fragment.config().prefs.edit().putFloat("safetyDistance", newValue).apply()
                // The smart-plan distance (maxSegment) is reloaded from prefs on every edge distance change.
                fragment.planViewModel().maxSegment = fragment.config().prefs.getInt("smartPlanDist", 0)
                // The editor receives an array snapshot taken after the mode-specific update.
                fragment.planEditor().planParam.edgeSafeDist = fragment.planViewModel().distances.toTypedArray()
                Log.v("PlanFragment", "distances: " + fragment.planViewModel().distances.toTypedArray())
                fragment.planOverlay().addSegmentLabels(fragment.planViewModel().emptyResult, fragment.planViewModel().distances.toTypedArray())
                fragment.planViewModel().calculate(fragment.workArea)
            }
            R.id.id_et_barrier_distance -> {
                if (fragment.planViewModel().busy) {
                    fragment.showBusyHint()
                    return
                }
                fragment.config().prefs.edit().putFloat("safetyDistanceBarrier", newValue).apply()
                fragment.planViewModel().spacing = newValue
                fragment.planEditor().planParam.barrierSafeDist = newValue
                // setBlockAndBars receives emptyResult and result only after the new spacing is
                // stored, and calculate runs last.
                fragment.planViewModel().setBlockAndBars(fragment.planViewModel().emptyResult, fragment.planViewModel().result)
                fragment.planViewModel().calculate(fragment.workArea)
            }
        }
    }
}
