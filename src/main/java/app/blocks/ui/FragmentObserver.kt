package app.blocks.ui

import androidx.lifecycle.Observer

import com.ixdenix.ags.ui.work.WorkParamFragment

import app.geo.GeoPoint
import plan.PlanCache
import geo.BreakPoint
import route.WorkEvent
import util.TrackUtils

class FragmentObserver(val owner: WorkParamFragment, val idx: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (idx) {
            0 -> {
                val enabled = it as Boolean?
                owner.binding!!.actionButton.setEnabled(enabled == true)
            }
            1 -> {
                val planPoints = it as List<*>?

                if (planPoints == null || planPoints.isEmpty()) {
                    owner.clearRoute()
                    owner.clearMarkers()
                } else if (planPoints != null && planPoints.size > 800) {
                    owner.showMessage(2132018519)
                } else {
                    owner.drawPoints(planPoints)
                }

                if (planPoints != null && planPoints.isNotEmpty()) {
                    if (owner.isPlanEditable()) {
                        owner.routePoints = planPoints
                        PlanCache.currentPlan?.track = TrackUtils.toTrack(planPoints)
                        PlanCache.planPoints = planPoints

                        // Throws if there is no current plan while a saver exists.
                        PlanCache.saver()?.save(PlanCache.currentPlan!!)

                        owner.switchMode(SettingManager.SET_RECORD_POINT)
                    }
                }

            }

            2 -> {
                val breakPoint = it as BreakPoint?
                if (breakPoint == null) {
                    owner.mapLayer().removeMarker("break_point")
                } else {
                    owner.showBreakPoint(breakPoint.lat, breakPoint.lng)
                    // The start index is only moved when the break point lies inside the current
                    // route; the resume index is set regardless.
                    if (breakPoint.index < owner.routePoints.size) {
                        owner.startIndex = breakPoint.index
                    }

                    owner.routeState().resumePoint = GeoPoint(breakPoint.lat, breakPoint.lng, breakPoint.alt)
                    // Resumes at the point after the break.
                    owner.routeState().resumeIndex = breakPoint.index + 1

                }
            }

            else -> {
                val event = it as WorkEvent?
            }
        }

    }
}
