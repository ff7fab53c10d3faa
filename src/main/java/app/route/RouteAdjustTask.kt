/*
 * Runs one of three route-editing jobs on a shared RouteViewModel, picked by the constructor used,
 * which fixes the mode and the types that the untyped data and extra fields are cast back to. Mode
 * 0 turns the current edge into a heading, rotates the area so that edge is level, regularizes it
 * with the per-edge distances and rotates it back. It then renumbers the caller's marker pairs,
 * builds line segments, groups them into layers and posts them. Mode 1 rebuilds segments from a
 * distance list and plans a route to a target. Mode 2 walks the shell's outer ring from a chosen
 * vertex and posts the resulting marker pairs.
 */
package app.route

import app.geo.GeoUtils
import app.geo.LatLng2
import app.geometry.CurvePoint
import app.marker.MarkerItem
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.roundToInt

/**
 * Route editing task with three modes:
 * - 0: realign the route to the current shell and rebuild the segment layers
 * - 1: rebuild the segments and refresh the plan for a target
 * - 2: build the marker path starting at the shell vertex closest to a target
 */
class RouteAdjustTask private constructor(
    private val mode: Int,
    private val editor: RouteViewModel,
    private val data: Any?,
    private val extra: Any?,
) : suspend () -> Unit {

    /**
     * Mode 0: markers must hold MarkerItem values, and onDone runs only after the segment layers
     * are rebuilt and posted.
     */
    constructor(editor: RouteViewModel, markers: ArrayList<*>, onDone: () -> Unit) : this(0, editor, markers, onDone)

    /**
     * Mode 1: items must hold Double values, since mode 1 casts them to ArrayList<Double>.
     */
    constructor(editor: RouteViewModel, items: ArrayList<*>, target: LatLng2) : this(1, editor, items, target)

    /**
     * Mode 2: a null target starts the walk at vertex 0 and leaves the direction as it is;
     * onPoints may be null.
     */
    constructor(target: LatLng2?, editor: RouteViewModel, onPoints: ((List<MarkerItem>) -> Unit)?) : this(2, editor, target, onPoints)

    /**
     * Mode 2 with a dispatch function as the points callback (LinesHandler passes DispatchLambda
     * kind 9, which puts the break point on the first marker); [completion] is the call form's
     * continuation slot and is not used.
     */
    constructor(target: LatLng2?, editor: RouteViewModel, onPoints: (Any?) -> Any?, completion: Any?) : this(2, editor, target, onPoints)

    override suspend fun invoke() {
        when (mode) {
            0 -> {
                // Compute z-axis orientation (heading)
                val angles = ArrayList<Double>()
                
                // The distances are reversed when editor.forward is false before currentEdgeIndex
                // picks the edge.
                for (inc in editor.distances) {
                    angles.add(inc.toDouble())
                }
                
                if (!editor.forward) {
                    angles.reverse()
                }
                
                val b = editor.currentEdgeIndex(angles)
                val pti1 = editor.area[0][b]
                // The vertex after the last one wraps to 0, so with 4 vertices and b = 3 the edge
                // runs from vertex 3 to vertex 0.
                val pti2 = editor.area[0][if (b != editor.area[0].size - 1) b + 1 else 0]
                val d = pti1.distanceTo(pti2)
                // sx and sy are the cosine and sine of the edge direction: an edge from (0,0) to
                // (3,4) gives d = 5, sx = 0.6, sy = 0.8, and a heading of 53 degrees.
                val sx = (pti2.x - pti1.x) / d
                val sy = (pti2.y - pti1.y) / d
                
                val tr = atan2(sy, sx)
                val degrees = Math.toDegrees(tr).roundToInt()
                
                editor.heading = degrees
                editor.headingLiveData.value = degrees
                
                // Rotating by (sx, sy) and later by (sx, -sy) is a pair, so the second call undoes
                // the first; an empty result stops before any shell is stored.
                val rshells = editor.rotateLists(editor.area, sx, sy)
                if (!rshells.isNotEmpty()) {
                    return
                }
                
                // Build point list for execution
                val shell = editor.regularPolygon(
                    rshells,
                    angles
                )
                
                // Restore coordinate system
                val rshell = editor.rotateLists(shell, sx, -sy)
                if (!rshell.isNotEmpty()) {
                    return
                }
                
                editor.trimedShell = rshell[0]
                editor.checkedShell = GeoUtils.simplify(editor.trimedShell, 0.01)
                
                // An empty marker list returns after the shell is stored but before the route,
                // segments or callback are touched.
                @Suppress("UNCHECKED_CAST")
                val pts = data as List<MarkerItem>
                if (!pts.isNotEmpty()) {
                    return
                }
                
                val newPts = ArrayList<MarkerItem>()
                newPts.addAll(pts)
                
                // Each edge marker and the marker after it get odd/even numbers 1,2 then 3,4;
                // markers between pairs keep their index, and an edge marker is expected to have a
                // following partner.
                var n = 1
                var i = 0
                
                while (i < newPts.size) {
                    if (!newPts[i].edge) {
                        i++
                        continue
                    }
                    
                    newPts[i].nodeIndex = n
                    newPts[i + 1].nodeIndex = n + 1
                    n += 2
                    
                    // Increase by an extra one to skip the next point
                    i += 2
                }
                
                // newPts holds the same MarkerItem objects as data, so the renumbering is visible
                // in the caller's list too.
                editor.routeLiveData.value = newPts
                
                val newSegs = ArrayList<LineSegment>()
                n = 1
                i = 0
                
                // Same walk as above, but each pair is projected to curve points and becomes one
                // LineSegment numbered the same way.
                while (i < newPts.size) {
                    if (!newPts[i].edge) {
                        i++
                        continue
                    }
                    
                    val p1 = editor.projector.toCurvePoint(newPts[i])
                    val p2 = editor.projector.toCurvePoint(newPts[i + 1])
                    val seg = LineSegment(
                        p1,
                        p2
                    )
                    
                    seg.start.nodeIndex = n
                    seg.end.nodeIndex = n + 1
                    
                    newSegs.add(seg)
                    n += 2
                    
                    // Increase by an extra one to skip the next point
                    i += 2
                }
                
                // With no edge pairs, the segments, area and onDone are left alone.
                if (newSegs.isNotEmpty()) {
                    val s = newSegs[0]
                    val dx = s.end.x - s.start.x
                    val dy = s.end.y - s.start.y
                    val dd = s.start.distanceTo(s.end)
                    
                    // Rotating every segment by the first segment's direction levels them all, so
                    // parallel stripes end up sharing one y value.
                    val sx = dx / dd
                    val sy = dy / dd
                    
                    // Make segments horizontal!
                    newSegs.forEach {
                        val start = it.start
                        val end = it.end
                        it.start = editor.rotatePoint(start, sx, sy)
                        it.end = editor.rotatePoint(end, sx, sy)
                    }
                    
                    // break segments into layers
                    val layers = ArrayList<ArrayList<LineSegment>>()
                    
                    // A new layer starts when a start y differs from the first segment of the
                    // current layer by more than 0.5: y values 0, 0.3, 0.6 give layers {0, 0.3}
                    // and {0.6}.
                    val segs = newSegs.sortedBy {
                        it.start.y
                    }
                    
                    layers.add(arrayListOf(segs[0]))
                    
                    for (k in 1 until segs.size) {
                        val it = segs[k]
                        
                        if (abs(layers[layers.lastIndex][0].start.y - it.start.y) > 0.5) {
                            layers.add(arrayListOf(it))
                        } else {
                            layers[layers.lastIndex].add(it)
                        }
                    }
                    
                    // Restore orientation!
                    editor.rotateSegments(layers, sx, -sy)
                    
                    // The existing segments list is cleared and refilled rather than replaced.
                    editor.segments.clear()
                    editor.segments.addAll(layers)
                    editor.postArea(editor.segments, editor.spacing.toDouble())
                    @Suppress("UNCHECKED_CAST")
                    (extra as () -> Unit).invoke()
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                editor.segments = editor.buildEdgeSegments(data as ArrayList<Double>)
                editor.postArea(editor.segments, editor.spacing.toDouble())
                editor.calcEdgeRoute(extra as LatLng2)
            }
            else -> {
                val target = data as LatLng2?
                var start: Int
                
                // Find the shell vertex closest to the target; picking the same vertex again flips the direction
                if (target != null) {
                    val p = editor.projector.toCurvePoint(target)
                    // Squared distances are compared, and the strict less-than keeps the earlier
                    // vertex on a tie.
                    var best = 1E20
                    start = 0
                    var idx = 0
                    
                    for (v in editor.area[0]) {
                        val dx = p.x - v.x
                        val dy = p.y - v.y
                        val dist = dx * dx + dy * dy
                        
                        if (dist < best) {
                            start = idx
                            best = dist
                        }
                        idx++
                    }
                    
                    // Choosing the vertex already selected flips the walking direction.
                    if (start == editor.selectedIndex) {
                        editor.reversed = !editor.reversed
                    }
                } else {
                    start = 0
                }
                
                editor.selectedIndex = start
                
                val path = ArrayList<CurvePoint>()
                // start and j walk the ring in opposite directions from neighbouring vertices, and
                // each step wraps by one at either end.
                val (step, sideStep) = if (editor.reversed) Pair(-1, 1) else Pair(1, -1)
                val ring = editor.area[0]
                val size = ring.size
                
                var j = start + sideStep
                if (j < 0) {
                    j = size - 1
                } else if (j >= size) {
                    j -= size
                }
                
                // Walk the shell from both sides, alternating the order inside each pair
                var inOrder = true
                var remaining = size
                
                // Pairs are taken while more than one vertex is left: 4 vertices from start 0 give
                // (0,3),(2,1), while 5 vertices from start 2 give (2,1),(0,3) and one vertex is
                // left out.
                while (remaining > 1) {
                    if (inOrder) {
                        path.add(ring[start])
                        path.add(ring[j])
                    } else {
                        path.add(ring[j])
                        path.add(ring[start])
                    }
                    
                    // Swapping the order inside each pair makes the path zigzag between the two
                    // sides.
                    inOrder = !inOrder
                    
                    start += step
                    if (start < 0) {
                        start = size - 1
                    } else if (start >= size) {
                        start -= size
                    }
                    
                    j += sideStep
                    if (j < 0) {
                        j = size - 1
                    } else if (j >= size) {
                        j -= size
                    }
                    
                    remaining -= 2
                }
                
                val points = ArrayList<MarkerItem>()
                var n = 1
                
                // The path always has an even length, so idx + 1 is in range; the first point of
                // each pair is flagged true and numbered n.
                for (idx in 0 until path.size step 2) {
                    val a = editor.projector.convertPoint(path[idx])
                    val c = editor.projector.convertPoint(path[idx + 1])
                    
                    points.add(MarkerItem(a.latitude, a.longitude, true, n))
                    points.add(MarkerItem(c.latitude, c.longitude, false, n + 1))
                    n += 2
                }
                
                // The optional callback sees the markers before postRoute publishes them.
                @Suppress("UNCHECKED_CAST")
                (extra as ((List<MarkerItem>) -> Unit)?)?.invoke(points)
                editor.postRoute(points)
            }
        }
    }
}
