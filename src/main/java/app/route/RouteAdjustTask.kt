package app.route

import app.geo.GeoUtils
import app.geo.LatLng2
import app.geometry.PlanePoint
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
    private val editor: RouteEditor,
    private val data: Any?,
    private val extra: Any?,
) : suspend () -> Unit {

    constructor(editor: RouteEditor, markers: ArrayList<*>, onDone: () -> Unit) : this(0, editor, markers, onDone)

    constructor(editor: RouteEditor, items: ArrayList<*>, target: LatLng2) : this(1, editor, items, target)

    constructor(target: LatLng2?, editor: RouteEditor, onPoints: ((List<MarkerItem>) -> Unit)?) : this(2, editor, target, onPoints)

    override suspend fun invoke() {
        when (mode) {
            0 -> {
                // Compute z-axis orientation (heading)
                val angles = ArrayList<Double>()
                
                for (inc in editor.getDistances()) {
                    angles.add(inc.toDouble())
                }
                
                // The angle list is kept in the direction the editor walks the shell.
                if (!editor.forwardOrder) {
                    angles.reverse()
                }
                
                val b = editor.currentEdgeIndex(angles)
                val pti1 = editor.shells[0][b]
                // The edge runs from vertex b to the next one, wrapping to vertex 0 after the last
                // so the closing edge counts too.
                val pti2 = editor.shells[0][if (b != editor.shells[0].size - 1) b + 1 else 0]
                val d = pti1.distanceTo(pti2)
                // Unit direction of that edge; (sx, sy) is cos and sin of the heading, so a
                // zero-length edge divides by zero and gives NaN.
                val sx = (pti2.x - pti1.x) / d
                val sy = (pti2.y - pti1.y) / d
                
                val tr = atan2(sy, sx)
                // Heading in whole degrees in -180..180; an edge along +x gives 0, one along +y
                // gives 90.
                val degrees = Math.toDegrees(tr).roundToInt()
                
                editor.heading = degrees
                editor.headingLiveData.value = degrees
                
                // Rotating by (sx, sy) lines the chosen edge up with the x axis before the route
                // is built.
                val rshells = RouteEditor.rotateLists(editor.shells, sx, sy)
                if (!rshells.isNotEmpty()) {
                    return
                }
                
                // Build point list for execution
                val shell = editor.forward(
                    rshells,
                    angles
                )
                
                // Restore coordinate system
                val rshell = RouteEditor.rotateLists(shell, sx, -sy)
                if (!rshell.isNotEmpty()) {
                    return
                }
                
                editor.trimmedShell = rshell[0]
                editor.checkedShell = GeoUtils.simplify(editor.buildTrimmedShell(), 0.01)
                
                @Suppress("UNCHECKED_CAST")
                val pts = data as List<MarkerItem>
                if (!pts.isNotEmpty()) {
                    return
                }
                
                val newPts = ArrayList<MarkerItem>()
                newPts.addAll(pts)
                
                // Orders are renumbered pairwise: the k-th start marker gets 2k-1 and its partner
                // 2k, so three pairs give 1..6.
                var n = 1
                var i = 0
                
                while (i < newPts.size) {
                    if (!newPts[i].isStart) {
                        i++
                        continue
                    }
                    
                    newPts[i].order = n
                    // Pairs are taken as start then end; a start marker in the last slot makes i +
                    // 1 run past the list and throws.
                    newPts[i + 1].order = n + 1
                    n += 2
                    
                    // Increase by an extra one to skip the next point
                    i += 2
                }
                
                editor.markersLiveData.value = newPts
                
                val newSegs = ArrayList<InfoDialog>()
                n = 1
                i = 0
                
                while (i < newPts.size) {
                    if (!newPts[i].isStart) {
                        i++
                        continue
                    }
                    
                    // Projected copies of the markers, not the markers, are rotated and grouped
                    // below.
                    val p1 = editor.projector.toPoint(newPts[i])
                    val p2 = editor.projector.toPoint(newPts[i + 1])
                    val seg = InfoDialog(
                        IndexedPoint(p1.x, p1.y),
                        IndexedPoint(p2.x, p2.y)
                    )
                    
                    seg.start.index = n
                    seg.end.index = n + 1
                    
                    newSegs.add(seg)
                    n += 2
                    
                    // Increase by an extra one to skip the next point
                    i += 2
                }
                
                if (newSegs.isNotEmpty()) {
                    val s = newSegs[0]
                    val dx = s.end.x - s.start.x
                    val dy = s.end.y - s.start.y
                    val dd = s.start.distanceTo(s.end)
                    
                    // The first segment's direction is the reference; the later rotation by it
                    // makes that segment horizontal.
                    val sx = dx / dd
                    val sy = dy / dd
                    
                    // Make segments horizontal!
                    newSegs.forEach {
                        val start = it.start
                        val end = it.end
                        it.start = RouteEditor.rotatePoint(start, sx, sy)
                        it.end = RouteEditor.rotatePoint(end, sx, sy)
                    }
                    
                    // break segments into layers
                    val layers = ArrayList<MutableList<InfoDialog>>()
                    
                    // After rotation parallel segments differ mainly in y, so sorting by start y
                    // puts each row next to its neighbours.
                    val segs = newSegs.sortedBy {
                        it.start.y
                    }
                    
                    layers.add(mutableListOf(segs[0]))
                    
                    for (k in 1 until segs.size) {
                        val it = segs[k]
                        
                        // A segment joins the current layer when its start y is within 0.5 of that
                        // layer's first segment, else it opens a new layer.
                        if (abs(layers[layers.lastIndex][0].start.y - it.start.y) > 0.5) {
                            layers.add(mutableListOf(it))
                        } else {
                            layers[layers.lastIndex].add(it)
                        }
                    }
                    
                    // Restore orientation!
                    RouteEditor.transformPoints(layers, sx, -sy)
                    
                    // Layers replace the old segments only when there is at least one segment; the
                    // callback runs only in that case.
                    editor.segments.clear()
                    editor.segments.addAll(layers)
                    editor.updateLength(editor.segments, editor.spacing)
                    @Suppress("UNCHECKED_CAST")
                    (extra as () -> Unit).invoke()
                }
            }
            1 -> {
                editor.segments = RouteEditor.rebuildSegments(editor, data as ArrayList<*>)
                editor.updateLength(editor.segments, editor.spacing)
                RouteEditor.refreshPlan(editor, extra as LatLng2)
            }
            else -> {
                val target = data as LatLng2?
                var start: Int
                
                // Find the shell vertex closest to the target; picking the same vertex again flips the direction
                if (target != null) {
                    val p = editor.projector.toPoint(target)
                    // 1E20 is above any squared distance between projected points, so the first
                    // vertex always becomes the best so far.
                    var best = 1E20
                    start = 0
                    var idx = 0
                    
                    for (v in editor.shells[0]) {
                        val dx = p.x - v.x
                        val dy = p.y - v.y
                        // Squared distance is enough to find the closest vertex; ties keep the
                        // lower index.
                        val dist = dx * dx + dy * dy
                        
                        if (dist < best) {
                            start = idx
                            best = dist
                        }
                        idx++
                    }
                    
                    // Picking the vertex that is already the start flips the walking direction
                    // instead of leaving the path the same.
                    if (start == editor.startIndex) {
                        editor.reversed = !editor.reversed
                    }
                } else {
                    start = 0
                }
                
                editor.startIndex = start
                
                val path = ArrayList<PlanePoint>()
                // start moves one way round the ring and j the other, so the walk closes in from
                // both sides of the start vertex.
                val (step, sideStep) = if (editor.reversed) Pair(-1, 1) else Pair(1, -1)
                val ring = editor.shells[0]
                val size = ring.size
                
                // j begins at the neighbour of start on the side opposite to step, wrapped into 0
                // until size.
                var j = start + sideStep
                if (j < 0) {
                    j = size - 1
                } else if (j >= size) {
                    j -= size
                }
                
                // Walk the shell from both sides, alternating the order inside each pair
                var inOrder = true
                var remaining = size
                
                // Each pass takes two vertices; with an odd size the last vertex, where both sides
                // meet, is left out.
                while (remaining > 1) {
                    // Swapping the order in every other pair makes the path run back and forth
                    // like a zigzag.
                    if (inOrder) {
                        path.add(ring[start])
                        path.add(ring[j])
                    } else {
                        path.add(ring[j])
                        path.add(ring[start])
                    }
                    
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
                
                // Points come in pairs: the first of each pair is marked as a start with odd order
                // n, its partner gets n + 1.
                for (idx in 0 until path.size step 2) {
                    val a = editor.projector.toLatLng(path[idx])
                    val c = editor.projector.toLatLng(path[idx + 1])
                    
                    points.add(MarkerItem(a.latitude, a.longitude, true, n))
                    points.add(MarkerItem(c.latitude, c.longitude, false, n + 1))
                    n += 2
                }
                
                @Suppress("UNCHECKED_CAST")
                (extra as ((List<MarkerItem>) -> Unit)?)?.invoke(points)
                editor.showMarkers(points)
            }
        }
    }
}
