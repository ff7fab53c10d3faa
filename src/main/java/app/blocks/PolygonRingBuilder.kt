/*
 * Runs the build synchronously on the calling coroutine; the scope is not read. For each polygon
 * in the newest entry of builder.segmentCache, build walks the outer ring and cuts it into runs of
 * vertices. A run ends at a node flagged with 0x40000000: a control point, or a point where the
 * ring crosses the chord. The crossings are sorted along the chord and paired in order. The runs
 * are then merged or closed into rings by MediaTypeParser.buildRing, with the polygon's inner
 * rings passed as holes. The pieces are pushed as a new cache entry only when there are more of
 * them than polygons before.
 */
package app.blocks

import app.common.fallbackRing
import app.core.ClientHelper
import app.geometry.CurvePoint
import app.geometry.Segment
import media.MediaTypeParser
import app.split.AxisComparator
import app.split.PathType
import app.split.PointNode
import app.geo.LatLng2
import kotlinx.coroutines.CoroutineScope
import org.locationtech.jts.geom.Polygon
import kotlin.math.abs

/**
 * Splits every polygon of the latest cached state along the line through
 * [first] and [second]. A polygon the line does not cross is passed through
 * [fallbackRing] instead.
 */
class PolygonRingBuilder(
    private val builder: MapViewModel,
    private val first: LatLng2,
    private val second: LatLng2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        build()
    }

    /** Slices the polygons around the two control points and assembles the resulting rings. */
    private fun build() {
        // Both control points are projected into the coordinates of the cached rings, so they can
        // be compared with == against ring vertices.
        val originalPoints = builder.pathBuilder
        val point1 = originalPoints.project(first)
        val point2 = originalPoints.project(second)
        val newRings = mutableListOf<List<List<CurvePoint>>>()
        // last() throws on an empty list, so segmentCache must already hold at least one entry.
        for (original in builder.segmentCache.last()) {
            val geometry = builder.geometryFactory
            // Bit 0x40000000 in a node's flag marks a control point or a crossing.
            val pathNodes = mutableListOf<PointNode>()
            // The flag keeps the vertex index in its low bits. For example, if vertex 3 equals
            // point1, the node's flag is 0x40000003. The when takes only the first match, so a
            // vertex equal to both points yields one node.
            original[0].forEachIndexed { index, point ->
                when {
                    point1 == point -> pathNodes.add(PointNode(point1, 0x40000000 or index))
                    point2 == point -> pathNodes.add(PointNode(point2, 0x40000000 or index))
                }
            }
            val chord = Segment(point1, point2, 0)
            chord.start = point1
            chord.end = point2
            val ringPoints = mutableListOf<PointNode>()
            val groupedIntersectNodes = mutableListOf<MutableList<PointNode>>()
            var intersectNodes = mutableListOf<PointNode>()
            // Holds the previous vertex. It starts at the last vertex, so the first edge tested is
            // the closing edge from the last vertex to the first.
            var ringPoints2 = original[0].last()
            var prev: PathType = MediaTypeParser.initialType(original[0], chord)
            original[0].forEachIndexed { index, last ->
                val intersectFlag = 0x40000000 or index
                // A control vertex ends the current run and starts the next one. The node is
                // stored at both places, so adjacent runs share their end point.
                val current = pathNodes.firstOrNull { it.flag == intersectFlag }
                if (current != null) {
                    intersectNodes.add(current)
                    groupedIntersectNodes += intersectNodes
                    intersectNodes = mutableListOf(current)
                } else {
                    val type = MediaTypeParser.typeOf(point1, point2, last)
                    // A crossing is looked for only when the vertex lies on a definite side (not
                    // NONE) that differs from the last definite side. The crossing is searched on
                    // the edge from the previous vertex to this one.
                    if (type !== PathType.NONE && prev !== type) {
                        val point = MediaTypeParser.intersect(ringPoints2, last, chord)
                        if (point != null) {
                            // If the crossing coincides with a control node, that same node object
                            // is reused, so later contains and indexOf checks match it.
                            val node = pathNodes.firstOrNull { point == it }
                            if (node == null) {
                                val crossPoint = PointNode(point, intersectFlag)
                                ringPoints += crossPoint
                                intersectNodes.add(crossPoint)
                                groupedIntersectNodes += intersectNodes
                                intersectNodes = mutableListOf(crossPoint)
                            } else {
                                ringPoints += node
                            }
                        }
                        prev = type
                    }
                    // Ordinary vertices carry their bare index, without the 0x40000000 bit, so the
                    // merge loops below never treat them as run ends.
                    intersectNodes.add(PointNode(last, index))
                }
                ringPoints2 = last
            }
            // The last run reaches around to the first run; the merge loop lets index 0 follow the
            // last index.
            groupedIntersectNodes += intersectNodes
            val ring = if (ringPoints.isEmpty()) {
                original.fallbackRing()
            } else {
                val factory = ClientHelper(original[0])
                // Control points that are not yet among the crossings are added twice.
                for (node in pathNodes) {
                    if (ringPoints.none { node == it }) {
                        ringPoints += node
                        ringPoints += node
                    }
                }
                var twoSameSide: Boolean
                if (ringPoints.size < 2) {
                    ringPoints.clear()
                    twoSameSide = true
                } else {
                    val dx = point2.x - point1.x
                    val dy = point2.y - point1.y
                    // Sorts along the chord's dominant axis, in the chord's direction. For point1
                    // (0,0) and point2 (5,2), dx = 5 dominates, so the sign 1 and axis 0 are used.
                    if (abs(dx) > abs(dy)) {
                        ringPoints.sortWith(AxisComparator(if (dx > 0.0) 1 else -1, 0))
                    } else {
                        ringPoints.sortWith(AxisComparator(if (dy > 0.0) 1 else -1, 1))
                    }
                    twoSameSide = true
                    // Equal flags mean the first two entries are the same control node twice, so
                    // one copy is dropped. Otherwise the midpoint of the first two is tested
                    // against the outer ring. If the midpoint lies outside, the first point is
                    // dropped so that pairs start where the chord enters the polygon.
                    if (ringPoints[0].flag == ringPoints[1].flag) {
                        ringPoints.removeAt(0)
                    } else {
                        // For crossings at x = 1 and x = 3, sumX = 4 and middle.x = 2.
                        val sumX = ringPoints[0].x + ringPoints[1].x
                        val sumY = ringPoints[0].y + ringPoints[1].y
                        val middle = CurvePoint(sumX, sumY)
                        middle.x = sumX / 2.0
                        middle.y = sumY / 2.0
                        if (!factory.containsPoint(middle)) {
                            ringPoints.removeAt(0)
                            twoSameSide = true
                        } else {
                            twoSameSide = false
                        }
                    }
                    // An odd count leaves one point without a partner, so the last point is
                    // dropped. The rest then pair as indices 0-1, 2-3 and so on.
                    if (ringPoints.size % 2 != 0) {
                        ringPoints.removeAt(ringPoints.lastIndex)
                        twoSameSide = true
                    }
                }
                if (ringPoints.size < 2) {
                    original.fallbackRing()
                } else {
                    if (twoSameSide) {
                        var at = 0
                        // A run whose end node is no longer among ringPoints is joined to the
                        // following run, and both copies of that shared node are removed. The loop
                        // stops once a single run remains.
                        while (at < groupedIntersectNodes.size && groupedIntersectNodes.size > 1) {
                            val entry = groupedIntersectNodes[at]
                            if ((entry.last().flag and 0x40000000) != 0 && !ringPoints.contains(entry.last())) {
                                entry.removeAt(entry.lastIndex)
                                val nextAt = if (at + 1 == groupedIntersectNodes.size) 0 else at + 1
                                val next = groupedIntersectNodes[nextAt]
                                next.removeAt(0)
                                entry += next
                                groupedIntersectNodes.removeAt(nextAt)
                            } else {
                                at++
                            }
                        }
                    }
                    val result = mutableListOf<List<List<CurvePoint>>>()
                    // Every ring after the outer one becomes a polygon handed to buildRing.
                    val shapes = mutableListOf<Polygon>()
                    original.forEachIndexed { index, hole ->
                        if (index > 0) {
                            val polygon = MediaTypeParser.toPolygon(hole, geometry)
                            if (polygon != null) {
                                shapes += polygon
                            }
                        }
                    }
                    var at = 0
                    // A run closes into a piece when both of its ends are flagged and sit at
                    // indices 2k and 2k+1 of the sorted crossings. For example, indices 2 and 3
                    // give 2/2 == 3/2 == 1.
                    while (at < groupedIntersectNodes.size && groupedIntersectNodes.size > 1) {
                        val entry = groupedIntersectNodes[at]
                        if (entry.size > 1 &&
                            (entry.first().flag and 0x40000000) != 0 &&
                            (entry.last().flag and 0x40000000) != 0
                        ) {
                            val leftIndex = ringPoints.indexOf(entry.first())
                            val rightIndex = ringPoints.indexOf(entry.last())
                            // Both ends belong to the same pair of crossings.
                            if (leftIndex / 2 == rightIndex / 2) {
                                result += MediaTypeParser.buildRing(geometry, entry, shapes)
                                groupedIntersectNodes.removeAt(at)
                                // Removing the closed run makes its two neighbours adjacent. They
                                // are joined, and at steps back so that the merged run is tested
                                // again.
                                if (at > 0 && at < groupedIntersectNodes.size) {
                                    groupedIntersectNodes[at - 1].addAll(groupedIntersectNodes[at])
                                    groupedIntersectNodes.removeAt(at)
                                    at--
                                }
                            } else {
                                at++
                            }
                        } else {
                            at++
                        }
                    }
                    // Whatever run is left at index 0 becomes the last piece of this polygon.
                    result += MediaTypeParser.buildRing(geometry, groupedIntersectNodes[0], shapes)
                    result
                }
            }
            // Each polygon contributes one or more pieces, flattened into newRings.
            newRings += ring
        }
        // If no polygon was split, the piece count equals the cached count, and neither the cache
        // nor pathsState changes.
        if (newRings.size > builder.segmentCache.last().size) {
            builder.segmentCache.add(newRings)
            builder.pathsState.value = builder.groupPaths(newRings)
        }
        // loadingState is true once more than one cache entry exists.
        builder.loadingState.value =
            builder.segmentCache.size > 1
    }

}
