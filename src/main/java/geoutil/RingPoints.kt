package geoutil

import app.geo.LatLng2
import geo.BreakPoint

/**
 * The ring's points with their heights: point i takes heights[i]; a missing or short height array
 * gives height 0 instead of failing.
 */
fun List<LatLng2>.toRingPoint3dList(heights: DoubleArray?): ArrayList<BreakPoint> {
    val list = ArrayList<BreakPoint>(size)
    for ((i, point) in withIndex()) {
        val height = if (heights != null && i < heights.size) heights[i] else 0.0
        list.add(BreakPoint(point.lat, point.lng, height))
    }
    return list
}
