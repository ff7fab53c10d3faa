/*
 * Observes location data for LocationBaseFragment in two modes chosen by kind. Kind 0 forwards a
 * list of numbers to the location view model's activate. Any other kind takes a status object,
 * builds text lines from its bridge fields, and then places, swaps or removes the "--rtk--" marker
 * on the fragment's canvas by quality. It also keeps fragment.lastLocation in step with that
 * status.
 */
package app.blocks.ui

import androidx.lifecycle.Observer
import app.blocks.ActiveIdSet
import app.blocks.AppState
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.LocationBaseFragment
import geo.BreakPoint
import app.location.LocationInfo as RtkStatus
import app.map2.ViewUtils

class LocationObserver(
    private val fragment: LocationBaseFragment,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null list fails at the !! with NullPointerException. The element cast is
                // unchecked, so a non-Number element fails only where activate reads it.
                val argument = value as List<*>?
                val viewModel = fragment.locationViewModel
                @Suppress("UNCHECKED_CAST")
                viewModel.activate(argument!! as List<Number>)
            }

            else -> {
                val status = value as RtkStatus?
                if (status == null) {
                    fragment.canvas.removePoint("--rtk--")
                    fragment.lastLocation = null
                    return
                }
                val appState = AppState
                val context = fragment.requireContext()
                val info = status.bridge
                val lines = ArrayList<String>()
                // A non-null source that is not an Int throws ClassCastException; null yields the
                // "----" status line.
                val fixType = info.source as Int?
                if (fixType == null) {
                    lines.add(context.getString(R.string.status_format, "----"))
                } else {
                    // Source values 1 and 2 share the static label, 4 and 5 get their own labels,
                    // and any other value, such as 3, shows "N/A".
                    val name = when (fixType) {
                        1, 2 -> {
                            context.getString(R.string.status_static)
                        }

                        4 -> {
                            context.getString(R.string.status_dgps)
                        }

                        5 -> {
                            context.getString(R.string.status_rtk)
                        }

                        else -> {
                            "N/A"
                        }
                    }
                    lines.add(context.getString(R.string.status_format, name))
                }
                // The station line and the duration line are each added only when their field is
                // non-null, so the list can hold one to three lines.
                val stationId = info.helper as Int?
                if (stationId != null) {
                    lines.add(context.getString(R.string.station_id, stationId))
                }
                val duration = info.extra as Float?
                if (duration != null) {
                    lines.add(
                        context.getString(
                            R.string.history_duration,
                            ViewUtils.formatFloat(duration, 0)
                        )
                    )
                }
                lines.joinToString("\n")
                val state = status.quality
                // For example, quality 2 draws point_plus and quality 3 draws orig_minus, while
                // any other positive value, such as 1, draws gcp; zero or below removes the
                // marker.
                if (state > 0) {
                    val drawable = if (state == 2) {
                        R.drawable.point_plus
                    } else if (state == 3) {
                        R.drawable.orig_minus
                    } else {
                        R.drawable.gcp
                    }
                    fragment.canvas.addImageMarker("--rtk--", status.lat, status.lon, drawable, 1000, 0)
                } else {
                    fragment.canvas.removePoint("--rtk--")
                }
                // The threshold here is stricter than for the marker: quality 1 shows a marker but
                // leaves lastLocation null, while quality 2 or 3 stores lat, lon and alt.
                fragment.lastLocation =
                    if (state > 1) BreakPoint(status.lat, status.lon, status.alt) else null
            }
        }
    }
}
