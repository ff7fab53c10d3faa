package app.geo

import app.geometry.CurvePoint

/** Geometry helpers on planar (projected) points. */
object GeoUtils {

    /**
     * [points] with the points dropped that lie within [tolerance] (same unit as the points, metres
     * after projection) of the line kept around them: Douglas-Peucker. The first and last point
     * always stay, so a closed ring stays closed. Returns new list, the points are shared.
     */
    @JvmStatic
    fun simplify(points: List<CurvePoint>, tolerance: Double): ArrayList<CurvePoint> {
        if (points.size < 3) return ArrayList(points)
        val keep = BooleanArray(points.size)
        keep[0] = true
        keep[points.size - 1] = true
        val stack = ArrayDeque<IntArray>()
        stack.addLast(intArrayOf(0, points.size - 1))
        while (stack.isNotEmpty()) {
            val (first, last) = stack.removeLast().let { it[0] to it[1] }
            var farthest = -1
            var farthestDistance = tolerance
            for (i in first + 1 until last) {
                val d = distanceToSegment(points[i], points[first], points[last])
                if (d > farthestDistance) {
                    farthestDistance = d
                    farthest = i
                }
            }
            if (farthest >= 0) {
                keep[farthest] = true
                stack.addLast(intArrayOf(first, farthest))
                stack.addLast(intArrayOf(farthest, last))
            }
        }
        val result = ArrayList<CurvePoint>()
        for (i in points.indices) if (keep[i]) result.add(points[i])
        return result
    }

    /** Distance from [p] to the segment [a]-[b]; the distance to [a] when the segment is a point. */
    @JvmStatic
    fun distanceToSegment(p: CurvePoint, a: CurvePoint, b: CurvePoint): Double {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val lengthSquared = dx * dx + dy * dy
        if (lengthSquared == 0.0) return Math.hypot(p.x - a.x, p.y - a.y)
        val t = (((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared).coerceIn(0.0, 1.0)
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy))
    }
}
