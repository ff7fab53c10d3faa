/*
 * Reflects the plan screen's live-data updates on its map and controls, with opcode choosing which
 * stream an instance serves. Each branch casts data to its stream's type, so an instance must only
 * be attached to a matching source or the cast throws. Opcodes cover the area readout, the planned
 * track, the edge line, the angle slider, a failure toast, the center markers, forwarding a
 * command and navigation after a save.
 */
package app.blocks.ui

import android.graphics.Color
import android.util.Log
import androidx.lifecycle.Observer
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.PlanFragment
import com.ixdenix.api.widget.CircularSlider
import command.CommandBus
import model.Command
import planning.CenterPoint
import text.Labels

class PlanObserver(val fragment: PlanFragment, val opcode: Int) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (opcode) {
            0 -> {
                val area = data as Double?
                fragment.showArea(area ?: 0.0)
                fragment.showLength(0.0)
            }
            1 -> {
                val plans = data as List<*>?
                if (plans != null && plans.isNotEmpty()) {
                    // A list of more than 800 entries is not drawn: 801 shows a toast instead, and
                    // the confirm button below is disabled.
                    if (plans.size > 800) {
                        fragment.showToast(2132018519)
                    } else {
                        Log.v("devtag", "planfragment addObserve: " + plans.size + " track: " + plans)
                        fragment.drawTrack(plans)
                    }
                } else {
                    fragment.clearTrack()
                    fragment.clearRoute()
                }
                // Confirm is enabled for any non-null list of at most 800 entries, including an
                // empty one; a null list disables it.
                fragment.binding!!.confirmButton.setEnabled(plans != null && plans.size <= 800)
            }
            2 -> {
                val path = data as List<*>?
                if (path != null) {
                    fragment.map().addLine(10.0f, Color.parseColor("#FFFF8D1A"), "edge", path)
                }
            }
            3 -> {
                val angle = data as Int
                val binding = fragment.binding!!
                (binding.angleSlider as CircularSlider).setAngle(Math.toRadians(angle.toDouble()))
            }
            4 -> {
                if (!(data as Boolean)) {
                    fragment.showToast(2132018518)
                }
            }
            5 -> {
                val markers = data as List<*>?
                if (markers == null) {
                    val mapView = fragment.map()
                    for (i in 0 until fragment.centerMarkerCount) {
                        mapView.removePoint("_center_$i")
                    }
                    fragment.centerMarkerCount = 0
                } else {
                    val mapView = fragment.map()
                    var index = 0
                    for (marker in markers) {
                        val m = marker as CenterPoint
                        mapView.addImageMarker(Labels.indexed(index, "_center_"), m.lat, m.lng, 2131231149, 110, 0)
                        index++
                    }
                    // Markers past the new count are removed, so going from 5 markers to 3 removes
                    // _center_3 and _center_4.
                    for (i in markers.size until fragment.centerMarkerCount) {
                        mapView.removePoint("_center_$i")
                    }
                    fragment.centerMarkerCount = markers.size
                }
            }
            6 -> {
                val state = data as Command
                // The command is retagged with type 42 before it goes onto the bus.
                state.setType(42)
                CommandBus.post(state)
            }
            else -> {
                // Only an explicit true navigates; false or null does nothing.
                val isSaved = data as Boolean?
                if (isSaved == true) {
                    fragment.navigate(R.id.action_navigation_plan_to_navigation_plan_setting)
                }
            }
        }
    }
}
