/*
 * Passes each new value from an observed stream to a WorkParamFragment, and idx chooses how it is
 * read: 0 enables the start button, 1 draws or clears the planned route and, for editable plans,
 * stores the points in the fragment, current plan and plan cache, saves, and switches mode, and 2
 * shows or removes the break point and sets the resume point and index on the route state.
 */
package app.blocks.ui

import androidx.lifecycle.Observer

import com.ixdenix.ags.ui.work.WorkParamFragment

import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.marker.MarkerItem
import app.core.BkInfo
import plan.PlanCache
import geo.BreakPoint
import route.WorkEvent

class FragmentObserver(val owner: WorkParamFragment, val idx: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (idx) {
            0 -> {
                // A null value disables the button, because only true enables it.
                val enabled = it as Boolean?
                owner.binding!!.startButton.setEnabled(enabled == true)
            }
            1 -> {
                val planPoints = it as List<MarkerItem>?

                if (planPoints == null || planPoints.isEmpty()) {
                    owner.clearRoute()
                    owner.clearMarkers()
                } else if (planPoints != null && planPoints.size > 800) {
                    owner.showMessage(2132018519)
                } else {
                    owner.drawRoute(planPoints)
                }

                // This runs even when the list was too long to draw, so an oversized editable plan
                // is still stored and saved.
                if (planPoints != null && planPoints.isNotEmpty()) {
                    if (owner.isPlanEditable()) {
                        // ArrayList copies the points, so the fragment's list is separate from the
                        // observed one.
                        owner.routePoints = ArrayList(planPoints)
                        AppState.currentPlan?.track = PumpUtils.toStringArray(planPoints)
                        PlanCache.planPoints = planPoints

                        // Saved only after the track and cache have been updated, so the current
                        // plan that is passed in already holds the new track.
                        PlanCache.saver()?.save(AppState.currentPlan!!)

                        owner.switchMode(SettingManager.SET_RECORD_POINT)
                    }
                }

            }

            2 -> {
                val breakPoint = it as BkInfo?
                if (breakPoint == null) {
                    owner.canvas.removePoint("break_point")
                } else {
                    owner.showBreakPoint(breakPoint.bkH, breakPoint.bkK)
                    // Only an index inside the current route moves the start point; with 10 route
                    // points, bkI 12 leaves startIndex unchanged, but resumeIndex still becomes
                    // 13.
                    if (breakPoint.bkI < owner.routePoints.size) {
                        owner.startIndex = breakPoint.bkI.toInt()
                    }

                    owner.routeState().resumePoint = BreakPoint(breakPoint.bkH, breakPoint.bkK, breakPoint.bkA.toDouble())
                    owner.routeState().resumeIndex = breakPoint.bkI + 1

                }
            }

            else -> {
                val event = it as WorkEvent?
            }
        }

    }
}
