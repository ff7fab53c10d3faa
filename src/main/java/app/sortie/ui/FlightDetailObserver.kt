/*
 * Handles LiveData updates for the flight detail screen by the type code given at construction: 0
 * shows a message, 1 draws the block outline, and any other code builds the flight track and
 * statistics from a FlyHistoryLocus. The track branch appends to the fragment's points and
 * segments lists and adds into totalSpeed and totalHeight, so these fields are state shared with
 * the fragment and must be filled before updateFlightPath runs. Both drawing branches end by
 * clearing the overlays on drawCanvas.
 */
package app.sortie.ui

import android.widget.TextView
import androidx.lifecycle.Observer
import app.adapter.ItemComparator
import app.breakpoint.PumpUtils
import app.collections.CollectionUtils
import app.collections.ListUtils
import app.geo.LatLng2
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.FlyHistoryLocus
import com.ixdenix.ags.ui.workManagement.FlightDetailFragment

class FlightDetailObserver(
    private val fragment: FlightDetailFragment,
    private val type: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (type) {
            // A null message is skipped rather than shown.
            0 -> {
                (data as String?)?.let { fragment.showMessage(it) }
            }

            1 -> {
                // The first element of this list is itself the point list drawn as the polyline; a
                // value that is not a list throws ClassCastException.
                val points = data as List<*>

                // TYPE_BLOCK hands the whole list to updateBlock and draws the polyline with true;
                // other block types add a default polyline from only the first element and draw
                // with false.
                if (fragment.viewModel.blockType == Block.TYPE_BLOCK) {
                    fragment.drawCanvas.updateBlock("block", points)
                    @Suppress("UNCHECKED_CAST")
                    fragment.drawPolyline(points[0] as List<LatLng2>, true)
                } else {
                    fragment.drawCanvas.addDefaultPolyline("block", points[0] as List<*>)
                    @Suppress("UNCHECKED_CAST")
                    fragment.drawPolyline(points[0] as List<LatLng2>, false)
                }
                fragment.drawCanvas.removeAllOverlays()
            }

            else -> {
                val returnType = data as FlyHistoryLocus

                // Initialize locus points
                returnType.droneInfos?.let { infos ->
                    if (infos.isNotEmpty()) {
                        // Records are sorted with ItemComparator(15) before the track is built, so
                        // points and segments follow that order; the sorted list is kept on the
                        // fragment.
                        fragment.sortedInfos =
                            CollectionUtils.sorted(infos, ItemComparator(15))

                        for (info in fragment.sortedInfos!!) {
                            val point = LocusPoint(info.lat, info.lng, info.mha, info.recordTime)
                            fragment.points.add(point)

                            // Determine flow status for current point
                            val currentIsFlying = info.flowSpeed > 0

                            // Segments split the track into runs with the same flying state
                            // (flowSpeed > 0). On a change the point is added to the old segment
                            // and also starts the new one, so neighbours share a boundary point.
                            // Example: speeds 0,0,2,2 give A=[p0,p1,p2] not flying and B=[p2,p3]
                            // flying.
                            if (fragment.segments.isEmpty()) {
                                fragment.segments.add(
                                    LocusSegment(
                                        ListUtils.fromArray(point),
                                        currentIsFlying
                                    )
                                )
                            } else if (CollectionUtils.last(fragment.segments).enabled == currentIsFlying) {
                                CollectionUtils.last(fragment.segments).items.add(point)
                            } else {
                                CollectionUtils.last(fragment.segments).items.add(point)
                                fragment.segments.add(
                                    LocusSegment(
                                        ListUtils.fromArray(point),
                                        currentIsFlying
                                    )
                                )
                            }

                            // Update statistics
                            info.flowSpeed
                            // Speed and height are added onto the fragment's running totals here
                            // and divided by the record count after the loop.
                            fragment.totalSpeed += info.xspeed
                            fragment.totalHeight += info.height
                        }

                        fragment.sortedInfos!!.size
                        // This runs only for a non-empty list, so the count is never zero.
                        // Example: heights 10, 20 and 30 sum to 60 and become 20.0; the averages
                        // are then shown with one decimal place.
                        fragment.totalHeight /= fragment.sortedInfos!!.size
                        fragment.totalSpeed /= fragment.sortedInfos!!.size
                    }
                }

                // Set statistics to TextViews
                fragment.binding!!.run {
                    // Total operation time
                    (firstPanel as TextView).setText(
                        PumpUtils.formatDuration(returnType.timeLength, true)
                    )

                    // Average spray amount
                    (unitText as TextView).setText(
                        String.format(
                            "%.1f",
                            returnType.sprayCapacity / (returnType.timeLength / 60.0)
                        )
                    )

                    // Average flight height
                    titleText.setText(
                        String.format("%.1f", fragment.totalHeight)
                    )

                    // Average flight speed
                    (fourthPanel as TextView).setText(
                        String.format("%.1f", fragment.totalSpeed)
                    )
                }

                // Drawing the path needs the points and segments filled above, so it comes after
                // the statistics.
                fragment.updateFlightPath()
                fragment.drawCanvas.removeAllOverlays()
            }
        }
    }
}
