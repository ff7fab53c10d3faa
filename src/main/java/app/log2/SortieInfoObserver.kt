/*
 * Serves three streams of the sortie info screen, chosen by kind. Kind 0 shows a non-null error
 * string, and kind 1 draws a block or route outline on the map canvas. Any other kind turns a
 * flight locus into track points, segments split by spraying state and average height and speed,
 * then fills the summary fields. The fragment's points, segments and sums are added to here, never
 * reset.
 */
package app.log2

import android.widget.TextView
import androidx.lifecycle.Observer
import app.adapter.ItemComparator
import app.breakpoint.PumpUtils
import app.collections.CollectionUtils
import app.collections.ListUtils
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.FlyHistoryLocus
import com.ixdenix.ags.ui.mine.SortieInfoFragment

class SortieInfoObserver(private val fragment: SortieInfoFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                value?.let {
                    fragment.showError(it as String)
                }
            }
            1 -> {
                // The list must hold at least one ring, since polygonList[0] is read in both
                // cases.
                val polygonList = value as List<List<LatLng>>
                // Block types set every ring as polygon points; other types add only the first
                // ring as a plain polyline, and drawPolyline's flag follows the same split.
                if (fragment.sortieArgs.type == Block.TYPE_BLOCK) {
                    fragment.canvas.setPolygonPoints("block", polygonList)
                    fragment.drawPolyline(polygonList[0], true)
                } else {
                    fragment.canvas.addDefaultPolyline("block", polygonList[0])
                    fragment.drawPolyline(polygonList[0], false)
                }
                fragment.canvas.removeAllOverlays()
            }
            else -> {
                val locus = value as FlyHistoryLocus
                val droneInfos = locus.droneInfos
                if (droneInfos != null && droneInfos.isNotEmpty()) {
                    // The sorted list is stored on the fragment before iterating, and the averages
                    // below divide by its size.
                    CollectionUtils.sortBy(droneInfos, ItemComparator(12)).also { fragment.droneInfoList = it }.forEach {
                        val point = LocationPoint(it.lat, it.lng, it.mha, it.recordTime)
                        fragment.points.add(point)
                        // A record counts as spraying only when its flow speed is above zero.
                        val speed = it.flowSpeed > 0
                        val segments = fragment.segments
                        // A new segment starts when the spraying state changes; the boundary point ends the previous one too
                        if (segments.isEmpty()) {
                            segments.add(PlanObserver(ListUtils.of(point), speed))
                        } else if (CollectionUtils.last(segments).flag == speed) {
                            CollectionUtils.last(segments).points.add(point)
                        } else {
                            CollectionUtils.last(segments).points.add(point)
                            segments.add(PlanObserver(ListUtils.of(point), speed))
                        }
                        it.flowSpeed
                        // Sums are added to whatever the fragment already holds.
                        fragment.xspeedSum += it.xspeed
                        fragment.heightSum += it.height
                    }
                    fragment.droneInfoList!!.size
                    // Dividing by the record count turns the sums into averages; for example,
                    // heights 2, 4 and 6 give 4.0.
                    fragment.heightSum /= fragment.droneInfoList!!.size
                    fragment.xspeedSum /= fragment.droneInfoList!!.size
                }
                (fragment.binding!!.viewFinal as TextView).text = PumpUtils.formatDuration(locus.timeLength, true)
                (fragment.binding!!.viewConst as TextView).text = "%.1f".format(locus.sprayCapacity / (locus.timeLength / 60.0))
                (fragment.binding!!.labelCatch as TextView).text = "%.1f".format(fragment.heightSum)
                (fragment.binding!!.viewSuper as TextView).text = "%.1f".format(fragment.xspeedSum)
                // The summary refresh and overlay clear run whether or not the locus had any
                // records.
                fragment.refreshSummary()
                fragment.canvas.removeAllOverlays()
            }
        }
    }
}
