package geometry

import app.geometry.CurvePoint
import app.geometry.Segment
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.Polygon

/**
 * Polygon queries of the route planner on projected points (metres): crossings of a leg with a
 * polygon, detours along the field boundary and around obstacles, and conversions to and from
 * JTS polygons.
 */
object Query {

    /** Whether [seg] crosses or touches an edge of the closed polygon [shell]. */
    @JvmStatic
    fun intersects(shell: List<CurvePoint>, seg: Segment): Boolean {
        if (shell.size < 2) return false
        var last = shell[shell.size - 1]
        for (p in shell) {
            if (Segment(last, p).intersectSegment(seg) != null) return true
            last = p
        }
        return false
    }

    /** Whether [p] lies inside the closed polygon [shell] (even-odd rule). */
    @JvmStatic
    fun contains(shell: List<CurvePoint>, p: CurvePoint): Boolean {
        var inside = false
        var j = shell.size - 1
        for (i in shell.indices) {
            val a = shell[i]
            val b = shell[j]
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    /**
     * The boundary vertices to pass, in order, on the way from [p1] to [p2] when the straight leg
     * leaves the field: the vertices of [trimmedShell] between the ones nearest to the two ends,
     * going the shorter way round. Vertices outside [checkedShell] (the slightly grown boundary)
     * are skipped.
     */
    @JvmStatic
    fun detour(
        trimmedShell: List<CurvePoint>,
        checkedShell: List<CurvePoint>,
        p1: CurvePoint,
        p2: CurvePoint,
    ): List<CurvePoint> {
        if (trimmedShell.size < 3) return emptyList()
        val path = shorterWayRound(trimmedShell, p1, p2)
        return path.filter { checkedShell.size < 3 || contains(checkedShell, it) || onRing(checkedShell, it) }
    }

    /**
     * The corners to pass on the way along [seg] round the obstacles whose vertices are [points]:
     * the convex hull of the obstacles, walked from the corner nearest the leg's start to the one
     * nearest its end the shorter way round. Corners outside the field ([checkedShell]) are
     * dropped; [trimmedShell] is the field boundary the caller routes along otherwise.
     */
    @JvmStatic
    fun bypass(
        seg: Segment,
        points: List<CurvePoint>,
        trimmedShell: List<CurvePoint>,
        checkedShell: List<CurvePoint>,
    ): List<CurvePoint> {
        val hull = convexHull(points)
        if (hull.size < 3) return emptyList()
        val path = shorterWayRound(hull, seg.start, seg.end)
        return path.filter { checkedShell.size < 3 || contains(checkedShell, it) || onRing(checkedShell, it) }
    }

    /** The rings of [polygon] as point lists without the closing point: the shell first, then the holes. */
    @JvmStatic
    fun toPointLists(polygon: Polygon): List<List<CurvePoint>> {
        val rings = ArrayList<List<CurvePoint>>()
        rings.add(toPoints(polygon.exteriorRing.coordinates))
        for (i in 0 until polygon.numInteriorRing) {
            rings.add(toPoints(polygon.getInteriorRingN(i).coordinates))
        }
        return rings
    }

    /** The points of a ring's coordinates, without the closing coordinate when there is one. */
    @JvmStatic
    fun toPoints(coordinates: Array<Coordinate>): ArrayList<CurvePoint> {
        var count = coordinates.size
        if (count > 1 && coordinates[0].equals2D(coordinates[count - 1])) count--
        val points = ArrayList<CurvePoint>(count)
        for (i in 0 until count) points.add(CurvePoint(coordinates[i].x, coordinates[i].y))
        return points
    }

    /** A polygon of [points] (closed here), or null when they do not make a valid polygon. */
    @JvmStatic
    fun toPolygon(points: List<CurvePoint>, factory: GeometryFactory): Polygon? {
        if (points.size < 3) return null
        val coordinates = arrayOfNulls<Coordinate>(points.size + 1)
        for (i in points.indices) coordinates[i] = Coordinate(points[i].x, points[i].y)
        coordinates[points.size] = coordinates[0]
        return try {
            factory.createPolygon(coordinates).takeIf { it.isValid }
        } catch (e: Exception) {
            null
        }
    }

    /** Convex hull of [points], counter-clockwise, without the closing point (monotone chain). */
    @JvmStatic
    fun convexHull(points: List<CurvePoint>): List<CurvePoint> {
        val sorted = points.sortedWith(compareBy<CurvePoint>({ it.x }, { it.y }))
        if (sorted.size < 3) return sorted
        val hull = ArrayList<CurvePoint>()
        fun cross(o: CurvePoint, a: CurvePoint, b: CurvePoint) = (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x)
        for (p in sorted) {
            while (hull.size >= 2 && cross(hull[hull.size - 2], hull[hull.size - 1], p) <= 0) hull.removeAt(hull.size - 1)
            hull.add(p)
        }
        val lowerSize = hull.size + 1
        for (i in sorted.size - 2 downTo 0) {
            val p = sorted[i]
            while (hull.size >= lowerSize && cross(hull[hull.size - 2], hull[hull.size - 1], p) <= 0) hull.removeAt(hull.size - 1)
            hull.add(p)
        }
        hull.removeAt(hull.size - 1)
        return hull
    }

    /** The ring's vertices from the one nearest [from] to the one nearest [to], whichever way round is shorter. */
    private fun shorterWayRound(ring: List<CurvePoint>, from: CurvePoint, to: CurvePoint): List<CurvePoint> {
        val n = ring.size
        val start = nearest(ring, from)
        val end = nearest(ring, to)
        val forward = ArrayList<CurvePoint>()
        var i = start
        while (true) {
            forward.add(ring[i])
            if (i == end) break
            i = (i + 1) % n
        }
        val backward = ArrayList<CurvePoint>()
        i = start
        while (true) {
            backward.add(ring[i])
            if (i == end) break
            i = (i - 1 + n) % n
        }
        return if (pathLength(from, forward, to) <= pathLength(from, backward, to)) forward else backward
    }

    private fun nearest(ring: List<CurvePoint>, p: CurvePoint): Int {
        var best = 0
        var bestDistance = Double.MAX_VALUE
        for (i in ring.indices) {
            val d = ring[i].distanceTo(p)
            if (d < bestDistance) {
                bestDistance = d
                best = i
            }
        }
        return best
    }

    private fun pathLength(from: CurvePoint, via: List<CurvePoint>, to: CurvePoint): Double {
        var length = 0.0
        var last = from
        for (p in via) {
            length += last.distanceTo(p)
            last = p
        }
        return length + last.distanceTo(to)
    }

    private fun onRing(ring: List<CurvePoint>, p: CurvePoint): Boolean {
        var last = ring[ring.size - 1]
        for (q in ring) {
            if (Segment(last, q).distanceToSegment(p) < 1e-6) return true
            last = q
        }
        return false
    }
}
