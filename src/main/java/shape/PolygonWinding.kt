package shape

import app.geometry.CurvePoint

/**
 * The winding of a polygon given by its vertices (the ring is closed implicitly), with the same
 * convention as ClientHelper.orientation: 1 when the sum of (x2 - x1) * (y2 + y1) over the edges
 * is positive (clockwise with y up), 2 when it is negative, 0 for a degenerate polygon.
 */
class PolygonWinding(private val points: List<CurvePoint>) {

    fun direction(): Int {
        if (points.size < 3) return 0
        var sum = 0.0
        var prev = points[points.size - 1]
        for (p in points) {
            sum += (p.x - prev.x) * (p.y + prev.y)
            prev = p
        }
        return when {
            sum > 0 -> 1
            sum < 0 -> 2
            else -> 0
        }
    }
}
