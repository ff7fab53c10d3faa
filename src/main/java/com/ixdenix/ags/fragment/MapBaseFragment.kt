/*
 * Base for map screens that draw on the host activity's overlays. onViewCreated reads the
 * MapOverlayManager and DroneOverlayView from the host, which must be a MapActivity2, and caches
 * them in mCanvas and mDroneCanvas, so drawPolyline and getCanvas work only after that call.
 * drawPolyline rewrites the drone overlay's label list with one distance label per segment, then
 * invalidates the view so it redraws.
 */
package com.ixdenix.ags.fragment

import app.drone.MapActivity2
import android.os.Bundle
import android.view.View
import app.ui.events.BaseFragment
import app.geo.LatLng2
import com.galbedex.rcsdk.log.Logger
import app.map.DroneOverlayView
import app.map.MapOverlayManager
import app.map.MarkerLabel
import app.map2.ViewUtils

abstract class MapBaseFragment : BaseFragment() {
    lateinit var mCanvas: MapOverlayManager
    lateinit var mDroneCanvas: DroneOverlayView

    /**
     * Clears all labels first, so each call replaces the previous set. A closed shape of three or
     * more points starts at the last point with index 0 to add the closing segment: for A, B, C it
     * labels C→A, A→B and B→C, while an open path labels only A→B and B→C.
     */
    fun drawPolyline(pts: List<LatLng2>, closed: Boolean) {
        val markers = mDroneCanvas.labels
        markers.clear()
        if (pts.size < 2) {
            mDroneCanvas.invalidate()
            return
        }
        var start: Pair<LatLng2, Int>
        if (closed && pts.size > 2) {
            start = Pair(pts.last(), 0)
        } else {
            start = Pair(pts.first(), 1)
        }
        var prevPoint: LatLng2 = start.first
        var index: Int = start.second
        for (i in index until pts.size) {
            val p2 = pts[i]
            val meters: Double =
                Logger.calculateDistance(prevPoint.lat, prevPoint.lng, p2.lat, p2.lng)
            // Segments under 1 m get no label, and a NaN distance fails the < test and so is
            // labelled. Each label sits at the plain average of the endpoints' latitudes and
            // longitudes.
            if (!(meters < 1.0)) {
                val lat = (prevPoint.lat + p2.lat) / 2.0
                val lon = (prevPoint.lng + p2.lng) / 2.0
                markers.add(
                    MarkerLabel(
                        ViewUtils.formatDouble(meters, 0) + "m",
                        lat,
                        lon
                    )
                )
            }
            prevPoint = p2
        }
        mDroneCanvas.invalidate()
    }

    /**
     * Reads the host afresh on each access and throws ClassCastException when the host is not a
     * MapActivity2.
     */
    val drawCanvas: MapOverlayManager
        get() = (requireActivity() as MapActivity2).canvas

    val drawDroneCanvas: DroneOverlayView
        get() = (requireActivity() as MapActivity2).droneCanvas

    /** The map overlay cached in onViewCreated ([mCanvas]), under the name the screens call it by. */
    fun getCanvas(): MapOverlayManager = mCanvas

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCanvas = drawCanvas
        mDroneCanvas = drawDroneCanvas
    }
}
