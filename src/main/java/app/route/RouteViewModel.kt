/*
 * Plans a covering route over a field boundary with obstacle polygons and publishes every result
 * as LiveData for the map screens. setBlockAndBars projects the boundary and bars to plane points,
 * unifies their winding, and buffers and merges the bars. calculate then picks a pipeline by mode:
 * it offsets the shell edges, cuts the shell into stripes or edge segments kept in segments, and
 * orders them greedily into flagged points. Links between segments come from searchPath, which
 * detours around the shell and bars with bounded recursion. The ordered points are split by
 * maxSegment, turned back into LatLng and posted, with the heavy work running through launchTask.
 */
package app.route

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.geometry.Line
import app.geometry.CurvePoint as Point2D
import app.geometry.Segment
import com.ixdenix.jni.SecurityChecker
import geo.BreakPoint
import app.geo.LatLng2
import com.galbedex.rcsdk.log.Logger
import app.geo.Projection
import geometry.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.marker.MarkerItem
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Polygon
import shape.PolygonWinding
import util.launchCatching
import util.launchSafe
import java.util.LinkedList
import kotlin.math.roundToInt

/**
 * Besides the LiveData outputs, segments is the working state. The stripe and edge builders
 * replace it, while orientSegments, reorderByNearest, removeNodes and moveNode change it in place.
 * The route walkers only read copies of its groups. area, barShells, trimedShell and checkedShell
 * must be filled before any path search, since findPath and avoidBars read them directly.
 */
open class RouteViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Picks the pipeline in calculate, onSortRoute, cutRoute and moveNode. Modes 0 and 4 build
     * stripes, ordered by collectNodes or findRoute. Mode 1 builds one segment per shell edge.
     * Mode 2 only reorders the existing segments. Mode 3 builds stripes scale * multiplier apart
     * and walks them with calcStepRoute.
     */
    var mode = 0
    /**
     * One offset per shell edge, in the user's edge order. calculate copies it to doubles and
     * reverses the copy when forward is false, so each value lines up with its edge on the rewound
     * shell.
     */
    lateinit var distances: List<Float>
    /**
     * Largest total work-leg length of one part in splitRoute; 0 turns splitting off and the route
     * is posted whole.
     */
    var maxSegment = 0
    /**
     * Edge index in the user's order; currentEdgeIndex mirrors it when the shell was rewound.
     */
    var curEdge = 0
        private set
    /**
     * calculate sets this before launching work and drops new requests while it is set. postRoute,
     * sampleTrail and the trailing lambda in launchTask clear it.
     */
    var busy = false // 是否正在计算
    /**
     * Stripe direction in degrees. calcByEdge sets it from the chosen edge and posts it, and modes
     * 0 and 4 reuse it through calcByHeading when multiple is set.
     */
    var heading = 0
    /**
     * Outer ring of the offset shell in the unrotated plane, used as the detour outline by
     * findPath and avoidBars.
     */
    lateinit var trimedShell: List<Point2D>
    /**
     * trimedShell buffered by 0.01 through Logger.bufferPolygon; findPath tests links against this
     * ring rather than trimedShell itself.
     */
    lateinit var checkedShell: ArrayList<Point2D>
    var lastPoint: BreakPoint? = null
    /**
     * Last start position the user gave, in LatLng; the route builders start from the segment end
     * nearest to it, and reset clears it.
     */
    var currentPoint: LatLng2? = null
    var pointIndex = -1
    var selectedIndex = -1
    /** Walking direction of the marker path RouteAdjustTask builds round the shell; flips when the same start vertex is picked again. */
    var reversed = false
    /** The work mode picked in the map screen's mode box (0 navi, 1 AB, 2 manual); -1 before any pick. */
    var selectedMode = -1
    var emptyResult: List<BreakPoint> = emptyList()
    val history = ArrayList<List<BreakPoint>>()
    var result: List<List<BreakPoint>> = emptyList()

    val geometryFactory = GeometryFactory()
    /**
     * Converts between LatLng and the plane in which all geometry here is computed;
     * setBlockAndBars clears its origin before a new field is converted.
     */
    val projector = Projection()
    /**
     * Entries from index 1 on are the merged bars, in the same order as barShells, which avoidBars
     * relies on.
     */
    val area = ArrayList<List<Point2D>>() // 多个多边形区域，index为0的是边界
    /**
     * area converted back to LatLng for drawing, posted by buildBlockAreas.
     */
    val boundaryLiveData = MutableLiveData<ArrayList<ArrayList<LatLng2>>>()
    /**
     * Each merged bar shrunk by 0.01; avoidBars tests links against these and detours with the
     * matching unshrunk polygon in area.
     */
    val barShells = ArrayList<ArrayList<Point2D>>()
    /**
     * Stripe length times width divided by 666.66667, from postArea; null when postRoute receives
     * a null route.
     */
    val areaLiveData = MutableLiveData<Double?>()
    val routeLiveData = MutableLiveData<ArrayList<MarkerItem>?>()
    /**
     * Offset polygons in LatLng, index 0 being the shell; set to null while buildBlockAreas
     * rebuilds the field.
     */
    val shellLiveData = MutableLiveData<ArrayList<ArrayList<LatLng2>>?>()
    /**
     * The two ends of the chosen base edge, or an empty list when the index lies past the shell.
     */
    val edgeLiveData = MutableLiveData<ArrayList<LatLng2>>()
    val headingLiveData = MutableLiveData(0)
    /**
     * False when splitRoute could not fit a part under maxSegment and posted the route unsplit.
     */
    val feasibleLiveData = MutableLiveData<Boolean>()
    /**
     * Points sampled along work legs in mode 3; calculate clears this and countLiveData in every
     * other mode.
     */
    val trailLiveData = MutableLiveData<ArrayList<LatLng2>?>()
    val countLiveData = MutableLiveData<Int?>()
    /**
     * Stripe spacing in modes 0 and 4, and the sample step of sampleTrail in mode 3; calcArea and
     * makeNavi also take it as the work width.
     */
    var stepSize = 3.5f
    /**
     * Base length of mode 3. Stripe spacing is scale * multiplier, sampleLine steps sqrt3 * scale,
     * and perpendicularPoint moves scale * sqrt3 / 2. With the default 5 these are 7.5, about 8.66
     * and about 4.33.
     */
    var scale = 5f
    /**
     * Below 0.01 the bars are used unbuffered.
     */
    var spacing = 2f // 障碍物多边形的缓冲距离
    /**
     * Set by convertToRoute for the boundary only: false when the boundary had to be rewound.
     */
    var forward = true // 航线方向是否为正向
    val sqrt3 = 1.732
    val multiplier = 1.5
    var currentIndex = -1
    var enabled = true
    /**
     * Groups of segments, one group per stripe or per shell edge, carrying node indices from
     * numberNodes.
     */
    var segments = ArrayList<ArrayList<LineSegment>>()
    /**
     * sampleLine appends every sampled point here as LatLng.
     */
    val outline = ArrayList<LatLng2>()
    /**
     * Makes launchTask run its blocks one at a time, so two calculations never change segments
     * together.
     */
    private val taskMutex = Mutex()

    /** The break points the start point screen lists (ChangeStartPointFragment). No producer in the tree. */
    private val pointsLiveData = MutableLiveData<List<BreakPoint>>()

    fun getPointsLiveData(): MutableLiveData<List<BreakPoint>> = pointsLiveData

    /** The points of the planned route (routeLiveData), empty before a route is planned. */
    fun getRoutePoints(): List<MarkerItem> = routeLiveData.value ?: emptyList()

    /** Shows a saved plan's track as the route (as BlocksFragment does for a track plan), then runs onUpdated. */
    fun updateTrack(items: ArrayList<MarkerItem>, onUpdated: () -> Unit) {
        // Sets the value synchronously, which LiveData allows only on the main thread.
        routeLiveData.value = items
        onUpdated()
    }

    /** The route point picked on the start point screen, marked selected in the route. */
    var selectedPoint: MarkerItem? = null

    fun selectPoint(point: MarkerItem) {
        // Compares by identity, so only that exact instance is flagged and every other point is
        // cleared. With no route, only selectedPoint changes.
        routeLiveData.value?.forEach { it.selected = it === point }
        selectedPoint = point
    }

    /** The name of the start point the user picked: a route point key, "START" or "END". */
    val subAreaName = MutableLiveData<String>()

    fun updateSubAreaName(name: String) {
        // Uses postValue, so it may be called from any thread; if several names arrive before the
        // main thread runs, only the newest is delivered.
        subAreaName.postValue(name)
    }

    /** The point the work starts from, as the start point screen stores it (FragmentClickListener). */
    val startPoint = StartPointLiveData()

    /**
     * Adds update, which sets the value synchronously and therefore needs the main thread.
     */
    class StartPointLiveData : MutableLiveData<MarkerItem?>() {
        fun update(point: MarkerItem?) {
            value = point
        }
    }

    /**
     * Builds the mode 1 segments: one group per edge of the offset shell, each holding only that
     * edge, with the closing edge from the last vertex to the first coming first. For shell A, B,
     * C the groups are CA, AB and BC, numbered 1-2, 3-4 and 5-6. It also stores trimedShell and
     * checkedShell and posts the shells. An empty offset result makes polygons[0] throw.
     */
    fun buildEdgeSegments(ds: ArrayList<Double>): ArrayList<ArrayList<LineSegment>> {
        val polygons = regularPolygon(area, ds)
        trimedShell = polygons[0]
        checkedShell = Logger.bufferPolygon(trimedShell, 0.01)
        val shells = ArrayList<ArrayList<LatLng2>>()
        for (poly in polygons) {
            shells.add(toScreenPoints(poly))
        }
        shellLiveData.postValue(shells)
        val shell = polygons[0]
        val lines = ArrayList<ArrayList<LineSegment>>()
        var last = shell.last()
        for (p in shell) {
            lines.add(arrayListOf(LineSegment(last, p)))
            last = p
        }
        numberNodes(lines)
        return lines
    }

    // 用水平扫描线与多边形求交，生成航线段
    fun generateStripes(polygons: List<List<Point2D>>, start: Double, width: Double): ArrayList<ArrayList<LineSegment>> {
        // polygons must be in the rotated frame where stripes run along x. Index 0 is the shell,
        // whose y range bounds the scan; the holes only add edges.
        val shell = polygons[0]
        var minY = shell[0].y
        var maxY = minY
        for (p in shell) {
            val y = p.y
            if (y > maxY) maxY = y
            if (y < minY) minY = y
        }
        // Edge table: every non-horizontal edge of every ring, stored as its y range plus its
        // segment. Horizontal edges are skipped because a horizontal scan line never crosses them
        // at a single point.
        val spans = ArrayList<EdgeSpan>()
        for (poly in polygons) {
            val size = poly.size
            var i = 0
            while (i < size) {
                val p1 = poly[i]
                i++
                val p2 = poly[i % poly.size]
                if (p2.y == p1.y) continue
                val seg = Segment(p1, p2)
                var max = p2.y
                val min: Double
                if (max > p1.y) {
                    min = p1.y
                } else {
                    min = max
                    max = p1.y
                }
                spans.add(EdgeSpan(max, min, seg))
            }
        }
        // Sorted by lowest y, so the scan below can stop at the first edge that begins above the
        // current line.
        spans.sortWith(compareBy { it.min })
        val stripes = ArrayList<ArrayList<LineSegment>>()
        val active = ArrayList<EdgeSpan>()
        var y: Double
        var index = 0
        // For the first line, when start lies below the shell, y is half a width above start.
        // Otherwise y is the lowest value not below minY on the grid start + k * width, moved up
        // one width when it falls within about half a width of minY. With minY 0 and width 4,
        // start 10 gives 2, while start 9 gives 1 and then 5.
        if (start < minY) {
            y = width / 2 + start
        } else {
            y = start - Math.floor((start - minY) / width) * width
            if (y - minY < width / 2 - 0.1) {
                y += width
            }
        }
        while (y < maxY) {
            val line = Line(0.0, 1.0, -y)
            val size = spans.size
            // next marks the first edge not yet settled. Edges crossing y join active, edges
            // ending below y are passed, and the first edge beginning above y ends the scan once
            // active has entries. Reaching the end rewinds index to next, so edges not yet reached
            // are read again for the next line.
            var next = index
            while (true) {
                if (index >= size) {
                    index = next
                    break
                }
                val span = spans[index]
                if (span.max >= y && span.min <= y) {
                    active.add(span)
                    next = index + 1
                } else if (!(span.max < y)) {
                    if (active.size != 0) break
                } else {
                    next = index + 1
                }
                index++
            }
            val points = ArrayList<Point2D>()
            val iterator = active.iterator()
            while (iterator.hasNext()) {
                val span = iterator.next()
                // Edges that end below this line leave the active list for good.
                if (y > span.max) {
                    iterator.remove()
                    continue
                }
                val p = line.intersectSegment(span.segment)
                // An edge met exactly at its lower end is skipped. A vertex where one edge ends
                // and the next begins therefore counts once, and a valley vertex not at all.
                if (p.y != span.min) {
                    points.add(p)
                }
            }
            if (points.size != 0) {
                // After sorting by x, two equal points cancel each other, as at a peak where both
                // edges meet the line at their top. The rest pair up left to right into inside
                // spans by the even-odd rule, so a square from x 0 to 10 with a hole from 4 to 6
                // yields the spans 0-4 and 6-10.
                points.sortWith(compareBy { it.x })
                val unique = ArrayList<Point2D>()
                var k = 0
                while (k < points.size) {
                    if (k < points.size - 1 && points[k] == points[k + 1]) {
                        k += 2
                        continue
                    }
                    unique.add(points[k])
                    k++
                }
                val lines = ArrayList<LineSegment>()
                for (j in 0 until unique.size step 2) {
                    lines.add(LineSegment(unique[j], unique[j + 1]))
                }
                if (lines.size != 0) {
                    stripes.add(lines)
                }
            }
            y += width
        }
        // Numbering runs after all stripes exist, so indices rise line by line from the lowest
        // stripe.
        numberNodes(stripes)
        return stripes
    }

    /**
     * Mode 0 ordering. With a start point, orientSegments flips the stripes toward it; when that
     * changes nothing and force is false, the method returns without posting. collectNodes then
     * walks the stripes, and splitRoute cuts the result measured from the start point, or from the
     * first route point when there is none. callback receives the unsplit flagged points.
     */
    fun calcRoute(pt: LatLng2?, force: Boolean = true, callback: ((ArrayList<FlaggedPoint>) -> Unit)? = null) {
        var start: Point2D? = null
        if (pt != null) {
            start = projector.convertLatLng(pt.latitude, pt.longitude)
            if (!orientSegments(segments, start) && !force) {
                Log.d("kestrel", "nothing changed")
                return
            }
        }
        val route = collectNodes(segments)
        Log.d("kestrel", "calc success/$pt")
        postRoute(splitRoute(route, start ?: route[0]))
        callback?.invoke(route)
    }

    /**
     * Rotates by minus the angle whose cos and sin are given, and keeps nodeIndex; passing -sin
     * undoes it. With cos 0 and sin 1, (1, 0) becomes (0, -1), and with sin -1 it returns to (1,
     * 0).
     */
    fun rotatePoint(p: SweepPoint, cos: Double, sin: Double): SweepPoint {
        val x = p.x
        val y = p.y
        val rotated = SweepPoint(y * sin + x * cos, y * cos - x * sin)
        rotated.nodeIndex = p.nodeIndex
        return rotated
    }

    /**
     * Builds stripes at a fixed heading. The field is rotated so the heading runs along x, offset,
     * and scanned from half a width above the lowest shell point. The offset rings are rotated
     * back before they become trimedShell, checkedShell and the drawn shells, because path search
     * works in the unrotated plane. The stripes, built in the rotated frame, are rotated back
     * last, and postArea may run before that because rotation keeps lengths.
     */
    fun calcByHeading(angle: Int, ds: ArrayList<Double>, width: Double) {
        val radians = Math.toRadians(angle.toDouble())
        val cos = Math.cos(radians)
        val sin = Math.sin(radians)
        val polygons = regularPolygon(rotateLists(area, cos, sin), ds)
        val shell = polygons[0]
        var minY = shell[0].y
        for (p in shell) {
            val y = p.y
            if (y < minY) minY = y
        }
        val start = width / 2 + minY
        val backSin = -sin
        val restored = rotateLists(polygons, cos, backSin)
        trimedShell = restored[0]
        checkedShell = Logger.bufferPolygon(trimedShell, 0.01)
        val shells = ArrayList<ArrayList<LatLng2>>()
        for (poly in restored) {
            shells.add(toScreenPoints(poly))
        }
        shellLiveData.postValue(shells)
        segments = generateStripes(polygons, start, width)
        postArea(segments, width)
        rotateSegments(segments, cos, backSin)
    }

    fun addNode(route: ArrayList<FlaggedPoint>, endP: Point2D, edge: Boolean, nodeIndex: Int) {
        route.add(FlaggedPoint(endP.x, endP.y, edge, nodeIndex))
    }

    /**
     * Caps the recursion of searchPath, findPath and avoidBars: any depth above 20 throws, and
     * findNearestHit drops each candidate whose path search throws.
     */
    fun checkDepth(depth: Int) {
        if (depth > 20) {
            throw Exception("too deep")
        }
    }

    /**
     * Collects the node indices of the first segment starts along route. Among points with a
     * positive nodeIndex it takes every other one, beginning with the first, until count + 1 are
     * found; link points with index 0 are passed over. Nodes 1, 2, 0, 3, 4, 5, 6 with count 1 give
     * 1 and 3, and count -1 gives an empty list.
     */
    fun collectNodeIndices(route: List<MarkerItem>, count: Int, callback: (ArrayList<Int>) -> Unit) {
        val indices = ArrayList<Int>()
        var odd = false
        var n = 0
        for (p in route) {
            val index = p.nodeIndex
            if (index > 0) {
                val flip = !odd
                if (!odd) {
                    if (n >= 0 && n <= count) {
                        indices.add(index)
                    } else if (n > count) {
                        break
                    }
                    n++
                }
                odd = flip
            }
        }
        callback(indices)
    }

    /**
     * Ordering for modes 2 and 4. orientSegments still flips the stripes toward the start, but its
     * result is ignored: findRoute begins at whichever segment end lies nearest, and the split
     * route is posted.
     */
    fun calcNearestRoute(pt: LatLng2?) {
        val start: Point2D?
        if (pt != null) {
            start = projector.convertLatLng(pt.latitude, pt.longitude)
            orientSegments(segments, start)
        } else {
            start = null
        }
        val route = findRoute(segments, start)
        Log.d("kestrel", "calc success/$pt")
        postRoute(splitRoute(route, start ?: route[0]))
    }

    /**
     * Gives the first scan y for an edge in the frame where that edge is horizontal. It is the
     * edge's own y moved by the edge offset plus half the stripe width, toward the side the
     * rotated edge direction points in y. An edge at y 3 with offset 1 and width 4 gives 6 or 0.
     */
    fun offset(
        area: List<Point2D>,
        edge: Int,
        y: Double,
        distance: Double
    ): Double {
        val curAreaPoint = area[edge]
        val normal = Point2D.subtract(area[if (edge == area.size - 1) 0 else edge + 1], curAreaPoint)
        normal.rotate90(false)
        val pointY = area[edge].y
        val yOff = distance / 2 + y
        if (normal.y < 0.0) {
            return pointY - yOff
        }
        return pointY + yOff
    }

    /**
     * Work area of a route: sums the legs that start at an edge point, skipping links, and divides
     * length times width by 666.667. Work legs of 300 and 200 at width 2 give 1000 / 666.667,
     * about 1.5. Points are converted with a new Projection, not with projector.
     */
    fun calcArea(route: ArrayList<MarkerItem>, width: Double): Double {
        val points = ArrayList<Point2D>()
        Projection().convertLatLngs(route, points)
        val last = route.size - 1
        var length = 0.0
        var i = 0
        while (i < last) {
            val p = points[i]
            val next = i + 1
            val d = p.distanceTo(points[next])
            if (route[i].edge) {
                length += d
            }
            i = next
        }
        return width * length / 666.667
    }

    /**
     * Samples every leg that starts at an edge point, every step units from its start up to its
     * length, so a leg 10 long with step 3.5 yields points at 0, 3.5 and 7. busy is cleared even
     * when route is empty, though nothing is posted then.
     */
    fun sampleTrail(route: List<FlaggedPoint>, step: Double) {
        if (!route.isEmpty()) {
            val trail = ArrayList<LatLng2>()
            var last = route[0]
            val size = route.size
            var i = 1
            while (i < size) {
                val p = route[i]
                if (last.edge) {
                    val dir = Point2D.subtract(p, last)
                    dir.normalize()
                    val length = p.distanceTo(last)
                    var d = 0.0
                    while (d <= length) {
                        val x = dir.x * d + last.x
                        val y = dir.y * d + last.y
                        trail.add(projector.convertPoint(x, y))
                        d += step
                    }
                }
                i++
                last = p
            }
            trailLiveData.postValue(trail)
            countLiveData.postValue(trail.size)
        }
        busy = false
    }

    /**
     * Same rotation as rotatePoint, applied to plain points and written into new lists, so the
     * input lists are left unchanged and no node indices carry over.
     */
    fun rotateLists(
        area: List<List<Point2D>>,
        cosine: Double,
        sine: Double
    ): ArrayList<List<Point2D>> {
        val rotatedOuterList = ArrayList<List<Point2D>>()
        area.forEach {
            val rotatedList = ArrayList<Point2D>()
            it.forEach { point ->
                rotatedList.add(
                    Point2D(
                        point.y * sine + point.x * cosine,
                        point.y * cosine - point.x * sine
                    )
                )
            }
            rotatedOuterList.add(rotatedList)
        }
        return rotatedOuterList
    }

    /**
     * Runs calcNearestRoute through launchTask, so it waits behind any calculation already
     * running.
     */
    fun requestRoute(pt: LatLng2?) {
        launchTask { calcNearestRoute(pt) }
    }

    /**
     * Gives each segment start the next odd index and its end the following even one, counting
     * from 1, which leaves 0 free to mark link points. Groups holding one and then two segments
     * get 1-2, 3-4 and 5-6.
     */
    fun numberNodes(lines: ArrayList<ArrayList<LineSegment>>) {
        var index = 1
        for (group in lines) {
            for (seg in group) {
                seg.start.nodeIndex = index
                seg.end.nodeIndex = index + 1
                index += 2
            }
        }
    }

    /**
     * Replaces both ends with rotated copies that keep their node index; the lists themselves are
     * changed in place.
     */
    fun rotateSegments(lines: ArrayList<ArrayList<LineSegment>>, cos: Double, sin: Double) {
        for (group in lines) {
            for (seg in group) {
                seg.start = rotatePoint(seg.start, cos, sin)
                seg.end = rotatePoint(seg.end, cos, sin)
            }
        }
    }

    /**
     * Builds stripes parallel to one shell edge. cos and sin are the edge's unit direction, so
     * rotating by them lays the edge along +x, and heading becomes its angle, for example 90 for
     * an edge from (0, 0) to (0, 10). A zero-length edge falls back to heading 0. The first scan
     * line comes from offset on the rotated shell; the rest follows calcByHeading.
     */
    fun calcByEdge(edge: Int, ds: ArrayList<Double>, width: Double) {
        postEdge(edge)
        val area = area
        val p1 = area[0][edge]
        val p2 = area[0][if (edge == area[0].size - 1) 0 else edge + 1]
        val length = p1.distanceTo(p2)
        val cos = if (length > 0) (p2.x - p1.x) / length else 1.0
        val sin = if (length > 0) (p2.y - p1.y) / length else 0.0
        heading = Math.toDegrees(Math.atan2(sin, cos)).roundToInt()
        headingLiveData.postValue(heading)
        val rotated = rotateLists(area, cos, sin)
        val start = offset(rotated[0], edge, ds[edge], width)
        val polygons = regularPolygon(rotated, ds)
        val backSin = -sin
        val restored = rotateLists(polygons, cos, backSin)
        trimedShell = restored[0]
        checkedShell = Logger.bufferPolygon(trimedShell, 0.01)
        val shells = ArrayList<ArrayList<LatLng2>>()
        for (poly in restored) {
            shells.add(toScreenPoints(poly))
        }
        shellLiveData.postValue(shells)
        segments = generateStripes(polygons, start, width)
        postArea(segments, width)
        rotateSegments(segments, cos, backSin)
    }

    // 按离起点最近的端点调整航线段的顺序和方向，返回是否有改动
    fun orientSegments(lines: ArrayList<ArrayList<LineSegment>>, p: Point2D): Boolean {
        if (lines.isEmpty()) {
            return false
        }
        val first = lines[0]
        val last = lines[lines.lastIndex]
        if (!first.isEmpty() && !last.isEmpty()) {
            // Only four ends are compared: the start of the first stripe's first segment, the end
            // of its last segment, and the same two ends of the last stripe. Ties go to the
            // earlier entry, and 0 means the walk already starts nearest, so nothing changes.
            val gaps = arrayOf(
                p.distanceTo(first[0].start),
                p.distanceTo(first[first.lastIndex].end),
                p.distanceTo(last[0].start),
                p.distanceTo(last[last.lastIndex].end)
            )
            when (gaps.indexOf(gaps.min())) {
                // Reversing every group and swapping each segment's ends makes the old end of the
                // first stripe its new start.
                1 -> {
                    for (group in lines) {
                        group.reverse()
                        for (seg in group) {
                            val start = seg.start
                            seg.start = seg.end
                            seg.end = start
                        }
                    }
                }
                // Reversing the group order alone puts the last stripe first, with its direction
                // unchanged.
                2 -> lines.reverse()
                3 -> {
                    lines.reverse()
                    for (group in lines) {
                        group.reverse()
                        for (seg in group) {
                            val start = seg.start
                            seg.start = seg.end
                            seg.end = start
                        }
                    }
                }
                else -> return false
            }
            return true
        }
        return false
    }

    /**
     * Mode 1 ordering over the edge ring. It finds the segment end nearest p; if that is an end
     * rather than a start, every segment is turned around. Groups are then taken cyclically from
     * the nearest one, forward for a start and backward for an end, so with four groups and the
     * nearest end in group 1 the order becomes 1, 0, 3, 2. An empty list is left alone.
     */
    fun reorderByNearest(lines: ArrayList<ArrayList<LineSegment>>, p: Point2D) {
        if (lines.isEmpty()) {
            return
        }
        var min = 1e9
        var side = 0
        var groupIndex = 0
        var nearest = 0
        for (group in lines) {
            for (seg in group) {
                val startDis = p.distanceTo(seg.start)
                val endDis = p.distanceTo(seg.end)
                if (startDis < min) {
                    nearest = groupIndex
                    side = 1
                    min = startDis
                }
                if (endDis < min) {
                    nearest = groupIndex
                    side = 2
                    min = endDis
                }
            }
            groupIndex++
        }
        if (side == 2) {
            for (group in lines) {
                for (seg in group) {
                    val start = seg.start
                    seg.start = seg.end
                    seg.end = start
                }
            }
        }
        val ordered = arrayListOf(lines[nearest])
        val step = if (side == 1) 1 else -1
        var i = nearest + step
        if (i < 0) {
            i = lines.lastIndex
        } else if (i > lines.lastIndex) {
            i = 0
        }
        while (i != nearest) {
            ordered.add(lines[i])
            i += step
            if (i < 0) {
                i = lines.lastIndex
                continue
            }
            if (i > lines.lastIndex) {
                i = 0
            }
        }
        lines.clear()
        lines.addAll(ordered)
    }

    /**
     * Moves every edge whose offset lies beyond ±0.001 along its normal by that offset and trims
     * the neighbours to the moved line. It returns the new vertex list, or area itself when no
     * edge moves. list must hold one value per edge, in edge order.
     */
    fun buildOutline(area: List<Point2D>, list: ArrayList<Double>): List<Point2D>? {
        val lines = ArrayList<Segment>()
        val size = area.size
        for (i in 0 until size) {
            val start = area[i]
            val end = if (i == area.lastIndex) area[0] else area[i + 1]
            lines.add(Segment(start, end))
        }
        val barriers = LinkedList<Segment>()
        val params = LinkedList<Double>()
        var index = 0
        for (l in list) {
            if (l > 0.001 || l < -0.001) {
                barriers.add(lines[index])
                params.add(l)
            }
            index++
        }
        if (barriers.isEmpty())
            return area
        index = 0
        for (barrier in barriers) {
            // A moved edge is skipped when it is no longer in lines, as after trimming for an
            // earlier moved edge dropped it.
            if (lines.contains(barrier)) {
                val param = params[index]
                // Builds the moved line: the unit edge direction turned 90 degrees and scaled by
                // the offset gives a shifted point, and the line keeps the edge's coefficients A
                // and B through that point.
                val mainVector = Point2D.subtract(barrier.end, barrier.start)
                mainVector.normalize()
                mainVector.rotate90(false)
                mainVector.scale(param)
                mainVector.add(barrier.start)
                val line = Line(barrier.coefA, barrier.coefB, -(mainVector.y * barrier.coefB + mainVector.x * barrier.coefA))
                // Walks forward from the moved edge. If the next edge turns by less than 90
                // degrees, its start moves to where its line meets the moved line. Otherwise it is
                // clipped where the segment meets the moved line, and an edge the line misses is
                // dropped before the following one is tried.
                while (lines.size >= 3) {
                    var curIndex = lines.indexOf(barrier)
                    if (curIndex == lines.size - 1) curIndex = 0 else curIndex++
                    val line1 = lines[curIndex]
                    val p1 = barrier.start
                    val p2 = barrier.end
                    val p3 = line1.end
                    if (!(Point2D.subtract(p2, p1).dot(Point2D.subtract(p3, p2)) <= 0.0)) {
                        line1.start = line.intersect(line1)
                        break
                    }
                    val p = line.intersectSegment(line1)
                    if (p != null) {
                        line1.start = p
                        break
                    }
                    lines.remove(line1)
                }
                // Fewer than three edges left means the offset swallowed the polygon, and null is
                // returned.
                if (lines.size < 3)
                    return null
                // The same trimming runs backward over the edges before the moved edge, changing
                // their ends.
                while (lines.size >= 3) {
                    var curIndex = lines.indexOf(barrier)
                    if (curIndex == 0) curIndex = lines.size
                    curIndex--
                    val line1 = lines[curIndex]
                    val p1 = line1.start
                    val p2 = line1.end
                    val p3 = barrier.end
                    if (!(Point2D.subtract(p2, p1).dot(Point2D.subtract(p3, p2)) <= 0.0)) {
                        line1.end = line.intersect(line1)
                        break
                    }
                    val p = line.intersectSegment(line1)
                    if (p != null) {
                        line1.end = p
                        break
                    }
                    lines.remove(line1)
                }
                if (lines.size < 3)
                    return null
                // The moved edge itself becomes the segment from the trimmed previous end to the
                // trimmed next start.
                val curIndex = lines.indexOf(barrier)
                val before = if (curIndex == 0) lines.size - 1 else curIndex - 1
                val after = if (curIndex == lines.lastIndex) 0 else curIndex + 1
                lines[curIndex] = Segment(lines[before].end, lines[after].start)
            }
            index++
        }
        val points = ArrayList<Point2D>(lines.size)
        for (i in lines.indices) {
            points.add(lines[i].start)
        }
        return points
    }

    /**
     * Mode 1 route: orders the edge ring with reorderByNearest, walks it with collectNodes, and
     * posts it without splitRoute.
     */
    fun calcEdgeRoute(pt: LatLng2?) {
        if (pt != null) {
            val start = projector.convertLatLng(pt.latitude, pt.longitude)
            reorderByNearest(segments, start)
        }
        val route = collectNodes(segments)
        Log.d("kestrel", "calc success")
        postRoute(toRoutePoints(route))
    }

    /**
     * When convertToRoute rewinds the boundary it keeps vertex 0 and reverses the rest, which
     * turns edge i into edge n - 1 - i; this mirrors curEdge the same way. With four edges, edge 1
     * becomes 2.
     */
    fun currentEdgeIndex(ds: ArrayList<Double>): Int {
        val edge = curEdge
        if (!forward) {
            return ds.size - curEdge - 1
        }
        return edge
    }

    /**
     * Finds the cheapest entry into one group from p. Each segment end is tried with constPath,
     * and the shortest path below limit wins. Entering at a segment's end swaps start and end, so
     * the walk runs from end to start. A path search that throws only drops that candidate, and
     * null means nothing beat max.
     */
    fun findNearestHit(line: MutableList<LineSegment>, p: SweepPoint, max: Double): PathInfo? {
        if (line.isEmpty()) {
            return null
        }
        var limit = max
        var points: List<Point2D>? = null
        var start: SweepPoint? = null
        var end: SweepPoint? = null
        var index = -1
        for ((i, seg) in line.withIndex()) {
            // Straight distance never exceeds the path length, so ends already farther than limit
            // are skipped without a path search.
            if (seg.start.distanceTo(p) < limit) {
                val path = try {
                    constPath(p, seg.start)
                } catch (e: Throwable) {
                    null
                }
                if (path != null) {
                    val length = path.length
                    if (length < limit) {
                        start = seg.start
                        end = seg.end
                        points = path.points
                        index = i
                        limit = length
                    }
                }
            }
            if (seg.end.distanceTo(p) < limit) {
                val path = try {
                    constPath(p, seg.end)
                } catch (e: Throwable) {
                    null
                }
                if (path != null) {
                    val length = path.length
                    if (length < limit) {
                        start = seg.end
                        end = seg.start
                        points = path.points
                        index = i
                        limit = length
                    }
                }
            }
        }
        if (index < 0) {
            return null
        }
        return PathInfo(points!!, start!!, end!!, line, limit, index)
    }

    /**
     * Returns a new point moved from p toward next by scale * sqrt3 / 2, about 4.33 with scale 5.
     */
    fun perpendicularPoint(p: Point2D, next: SweepPoint): SweepPoint {
        val start = SweepPoint(p.x, p.y)
        val length = scale * sqrt3 / 2
        val main = Point2D.subtract(next, p)
        main.normalize()
        main.scale(length)
        start.add(main)
        return start
    }

    /**
     * Length of a link: the detour points from searchPath, started at depth 2, summed from start
     * through each point to end. A direct link has no points and costs the straight distance.
     */
    fun constPath(start: Point2D, end: Point2D): WeightedPath {
        checkDepth(1)
        val points = searchPath(start, end, 2)
        var length = 0.0
        var last = start
        for (p in points) {
            length += last.distanceTo(p)
            last = p
        }
        val total = last.distanceTo(end) + length
        return WeightedPath(points, total)
    }

    /**
     * Entry point of a calculation, run only when SecurityChecker.test2() returns true and skipped
     * while busy. It builds the offset list, clears the trail outside mode 3, and launches the
     * pipeline for mode. heading, width, edge and currentPoint are copied before launching, so the
     * background work uses the values at call time. Exceptions thrown before launching are logged.
     */
    fun calculate(multiple: Boolean) {
        if (SecurityChecker.test2()) {
            try {
                if (!busy) {
                    busy = true
                    val ds = ArrayList<Double>()
                    for (d in distances) {
                        ds.add(d.toDouble())
                    }
                    // Reversed along with the boundary, so each offset stays with its edge after
                    // convertToRoute rewinds the shell.
                    if (!forward) {
                        ds.reverse()
                    }
                    if (mode != 3) {
                        trailLiveData.postValue(null)
                        countLiveData.postValue(null)
                    }
                    when (mode) {
                        0 -> {
                            if (multiple) {
                                val heading = heading
                                val width = stepSize.toDouble()
                                val pt = currentPoint
                                launchTask {
                                    calcByHeading(heading, ds, width)
                                    calcRoute(pt)
                                }
                            } else {
                                val edge = currentEdgeIndex(ds)
                                val width = stepSize.toDouble()
                                val pt = currentPoint
                                launchTask {
                                    calcByEdge(edge, ds, width)
                                    calcRoute(pt)
                                }
                            }
                        }
                        1 -> {
                            val pt = currentPoint
                            launchTask {
                                segments = buildEdgeSegments(ds)
                                calcEdgeRoute(pt)
                            }
                        }
                        2 -> requestRoute(currentPoint)
                        3 -> {
                            val edge = currentEdgeIndex(ds)
                            // Mode 3 stripes lie scale * multiplier apart, 7.5 with the defaults,
                            // and stepSize serves only as the trail sample step.
                            val width = scale * multiplier
                            val pt = currentPoint
                            val callback: (ArrayList<FlaggedPoint>) -> Unit = { sampleTrail(it, stepSize.toDouble()) }
                            launchTask {
                                calcByEdge(edge, ds, width)
                                calcStepRoute(pt, true, callback)
                            }
                        }
                        4 -> {
                            if (multiple) {
                                val heading = heading
                                val width = stepSize.toDouble()
                                val pt = currentPoint
                                launchTask {
                                    calcByHeading(heading, ds, width)
                                    calcNearestRoute(pt)
                                }
                            } else {
                                val edge = currentEdgeIndex(ds)
                                val width = stepSize.toDouble()
                                val pt = currentPoint
                                launchTask {
                                    calcByEdge(edge, ds, width)
                                    calcNearestRoute(pt)
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                Log.v("harrier", "route model calc error:$e")
                Logger.log("route model calc error:$e")
            }
        }
    }

    fun toScreenPoints(points: List<Point2D>): ArrayList<LatLng2> {
        val screenPoints = ArrayList<LatLng2>()
        points.forEach { screenPoints.add(projector.convertPoint(it)) }
        return screenPoints
    }

    /**
     * Samples from start in the direction from after toward before, every sqrt3 * scale, up to and
     * including distance. With distance 20 and scale 5 the step is about 8.66, so points fall at
     * 0, 8.66 and 17.32. Each point is also added to outline as LatLng.
     */
    fun sampleLine(
        distance: Double,
        start: Point2D,
        before: SweepPoint,
        after: SweepPoint
    ): ArrayList<Point2D> {
        val linePoints = ArrayList<Point2D>()
        val direction = Point2D.subtract(before, after)
        direction.normalize()
        var d = 0.0
        while (d <= distance) {
            val x = direction.x * d + start.x
            val y = direction.y * d + start.y
            val point = Point2D(x, y)
            linePoints.add(point)
            outline.add(projector.convertPoint(point))
            d += sqrt3 * scale
        }
        return linePoints
    }

    /**
     * Cuts the route at a route index. k starts two points back and moves forward to the next edge
     * point, and every node before k is collected. Modes 0 and 4 remove those nodes and move the
     * node at k onto pt. Modes 1 and 2 instead remove the first k + 1 segment starts, or none when
     * k is 0, and move nothing. index must be at least 2 and at most the route size.
     */
    fun cutRoute(index: Int, pt: BreakPoint?) {
        val route = routeLiveData.value
        if (index <= (route?.size ?: -1) && route != null) {
            var k = index - 2
            while (!route[k].edge) {
                k++
            }
            val nodes = ArrayList<Int>()
            for (j in 0 until k) {
                nodes.add(route[j].nodeIndex)
            }
            when (mode) {
                0 -> moveNode(nodes, pt, route[k].nodeIndex, index)
                1 -> collectNodeIndices(route, if (k != 0) k else -1) { moveNode(it, pt, 0, 1) }
                2 -> collectNodeIndices(route, if (k != 0) k else -1) { moveNode(it, pt, 0, 1) }
                4 -> moveNode(nodes, pt, route[k].nodeIndex, index)
            }
        }
    }

    /**
     * Returns the turning points of a link from p1 to p2, excluding its ends. When the straight
     * link crosses checkedShell, Query.detour gives waypoints around trimedShell, and every leg
     * between them is checked against the bars; otherwise only the bars are checked. An empty list
     * means the straight link is clear. The method is open, so subclasses can replace the search.
     */
    open fun findPath(p1: Point2D, p2: Point2D, depth: Int): List<Point2D> {
        checkDepth(depth)
        val seg = Segment(p1, p2)
        if (Query.intersects(checkedShell, seg)) {
            val around = Query.detour(trimedShell, checkedShell, p1, p2)
            checkDepth(depth + 1)
            val points = ArrayList<Point2D>()
            var last = p1
            for (p in around) {
                points.addAll(avoidBars(Segment(last, p), depth + 2))
                points.add(p)
                last = p
            }
            points.addAll(avoidBars(Segment(last, p2), depth + 2))
            return points
        }
        return avoidBars(seg, depth + 1)
    }

    // 递归细分，直到每段路径都不穿过边界和障碍物
    fun searchPath(p1: Point2D, p2: Point2D, depth: Int): List<Point2D> {
        // Each level refines every leg from findPath until no leg needs more points. Depth rises
        // at each level, so deep nesting ends in checkDepth's exception. The result excludes p1
        // and p2.
        checkDepth(depth)
        val next = depth + 1
        val points = findPath(p1, p2, next)
        if (points.isEmpty()) {
            return points
        }
        val result = ArrayList<Point2D>()
        var last = p1
        for (p in points) {
            val sub = searchPath(last, p, next)
            if (!sub.isEmpty()) {
                result.addAll(sub)
            }
            result.add(p)
            last = p
        }
        val sub = searchPath(last, p2, next)
        if (!sub.isEmpty()) {
            result.addAll(sub)
        }
        return result
    }

    /**
     * Sums the length of every stripe segment, times width, divided by 666.66667: 2000 of stripes
     * at width 3.5 give 10.5.
     */
    fun postArea(lines: ArrayList<ArrayList<LineSegment>>, width: Double) {
        var length = 0.0
        for (group in lines) {
            for (seg in group) {
                length += seg.start.distanceTo(seg.end)
            }
        }
        areaLiveData.postValue(length * width / 666.66667)
    }

    /**
     * Offsets the shell with buildOutline, closes it by repeating the first coordinate as JTS
     * polygons require, and subtracts every later ring as a hole. A single polygon is returned as
     * Query.toPointLists gives it. A split result keeps only its largest part, so smaller pieces
     * get no stripes. A collapsed outline, a non-polygon result or any exception gives an empty
     * list.
     */
    fun regularPolygon(polygons: ArrayList<List<Point2D>>, offsets: ArrayList<Double>): List<List<Point2D>> {
        val factory = geometryFactory
        val empty = emptyList<List<Point2D>>()
        try {
            val outline = buildOutline(polygons[0], offsets) ?: return empty
            val coordinates = arrayOfNulls<Coordinate>(outline.size + 1)
            var n = 0
            for (p in outline) {
                coordinates[n] = Coordinate(p.x, p.y)
                n++
            }
            coordinates[n] = coordinates[0]
            val created: Geometry? = try {
                factory.createPolygon(coordinates)
            } catch (e: Exception) {
                null
            }
            if (created != null) {
                var geometry: Geometry = created
                var index = 0
                for (poly in polygons) {
                    if (index > 0) {
                        val holeCoordinates = arrayOfNulls<Coordinate>(poly.size + 1)
                        var m = 0
                        for (p in poly) {
                            holeCoordinates[m] = Coordinate(p.x, p.y)
                            m++
                        }
                        holeCoordinates[m] = holeCoordinates[0]
                        val hole: Polygon? = try {
                            factory.createPolygon(holeCoordinates)
                        } catch (e: Exception) {
                            null
                        }
                        geometry = geometry.difference(hole)
                    }
                    index++
                }
                if (geometry is Polygon) {
                    return Query.toPointLists(geometry)
                }
                if (geometry is MultiPolygon) {
                    val count = geometry.numGeometries
                    var maxArea = 0.0
                    var largest: Polygon? = null
                    for (i in 0 until count) {
                        val part = geometry.getGeometryN(i) as? Polygon
                        if (part != null) {
                            val partArea = part.area
                            if (maxArea < partArea) {
                                largest = part
                                maxArea = partArea
                            }
                        }
                    }
                    if (largest != null) {
                        return Query.toPointLists(largest)
                    }
                }
            }
            return empty
        } catch (e: Throwable) {
            Log.v("harrier", "regularPolygon error:$e")
            return empty
        }
    }

    /**
     * Mode 3 route walk. It uses the same group selection as collectNodes, but each work leg
     * starts at a corner point derived from the previous sample position instead of at the segment
     * end, and every segment is sampled into path. With force false and no change from
     * orientSegments, nothing is posted. The route is posted directly rather than through
     * postRoute, so busy is cleared only by a callback such as sampleTrail.
     */
    fun calcStepRoute(pt: LatLng2?, force: Boolean, callback: ((ArrayList<FlaggedPoint>) -> Unit)?) {
        val start: Point2D?
        if (pt != null) {
            start = projector.convertLatLng(pt.latitude, pt.longitude)
            if (!orientSegments(segments, start) && !force) {
                Log.d("kestrel", "nothing changed")
                return
            }
        } else {
            start = null
        }
        val lines = segments
        val route = ArrayList<FlaggedPoint>()
        if (!lines.isEmpty()) {
            val boundary = ArrayList<ArrayList<LineSegment>>().apply {
                lines.forEach { add(ArrayList<LineSegment>().apply { addAll(it) }) }
            }
            // The first leg starts scale * sqrt3 / 2 in from the first segment's start, or at the
            // segment middle when Logger.isBetween finds that point outside the segment. It keeps
            // the start's node index.
            val first = boundary[0][0].start
            val firstEnd = boundary[0][0].end
            val turn = perpendicularPoint(first, firstEnd)
            if (!Logger.isBetween(turn, first, firstEnd)) {
                turn.x = (first.x + firstEnd.x) / 2
                turn.y = (first.y + firstEnd.y) / 2
            }
            turn.nodeIndex = boundary[0][0].start.nodeIndex
            val path = ArrayList<Point2D>()
            path.addAll(sampleLine(turn.distanceTo(boundary[0][0].end), turn, boundary[0][0].end, boundary[0][0].start))
            addNode(route, turn, true, turn.nodeIndex)
            var e = boundary[0][0].end
            addNode(route, e, false, boundary[0][0].end.nodeIndex)
            boundary[0].removeAt(0)
            var current = 0
            while (boundary.isNotEmpty()) {
                val line = boundary[current]
                var res: PathInfo? = if (line.isNotEmpty()) findNearestHit(line, e, 1e6) else null
                var target: PathInfo? = null
                var loop = 1e6
                var flag = -1
                // Scoring: the best entry into the current group costs its path length / 1.8. An
                // earlier group, searched only below that score, wins outright and scores half its
                // length. The next group wins only with a raw length below the score so far. A
                // current path of 18 scores 10; an earlier group at 8 wins and lowers the score to
                // 4, so the next group would need less than 4. No candidate at all ends the walk,
                // leaving the rest unvisited.
                if (res != null && res.length / 1.8 < 1e6) {
                    flag = current
                    loop = res.length / 1.8
                    target = res
                }
                res = if (current == 0) null else findNearestBar(e, boundary, current, loop)
                if (res != null && res.length / 2 < loop) {
                    flag = current - 1
                    target = res
                    loop = res.length / 2
                }
                res = if (current == boundary.lastIndex) null else findNearestHit(boundary[current + 1], e, loop)
                if (res != null && res.length < loop) {
                    flag = current + 1
                    target = res
                }
                if (flag < 0) break
                if (target != null) {
                    // Measures from the last sample on the previous segment, or from the route's
                    // last point before any sample exists, to the target segment's line.
                    val last: Point2D = if (path.isEmpty()) route.last() else path.last()
                    val hitStart = target.start
                    val hitEnd = target.end
                    val guide = Line(hitStart, hitEnd)
                    val distance = last.distanceToLine(guide)
                    // steps counts stripe widths (multiplier * scale) to that line; when it is
                    // odd, the foot is pushed scale * sqrt3 / 2 toward hitEnd. A distance of 15
                    // with scale 5 gives 2 steps and leaves the foot in place.
                    val steps = (distance / (multiplier * scale)).roundToInt()
                    // 上一条航线末端在当前航线上的垂足
                    val foot = guide.perpendicular(last).intersect(guide)
                    if (steps % 2 != 0) {
                        val shifted = perpendicularPoint(foot!!, hitEnd)
                        foot.x = shifted.x
                        foot.y = shifted.y
                    }
                    val corner = Point2D(foot.x, foot.y)
                    // If the foot lies on the segment, samples run from it toward hitStart, and
                    // the corner is the last of them, nearest hitStart. Otherwise the samples from
                    // the foot toward hitEnd that fall on the segment supply the corner. When
                    // there are none, the corner is hitStart moved in by scale * sqrt3 / 2 or,
                    // failing that, the segment middle.
                    if (Logger.isBetween(foot, hitStart, hitEnd)) {
                        path.addAll(sampleLine(foot.distanceTo(hitStart), foot, hitStart, hitEnd))
                        corner.x = path.last().x
                        corner.y = path.last().y
                        path.add(foot)
                    } else {
                        val samples = sampleLine(foot.distanceTo(hitEnd), foot, hitEnd, hitStart)
                        val inside = ArrayList<Point2D>()
                        for (s in samples) {
                            if (Logger.isBetween(s, hitStart, hitEnd)) {
                                inside.add(s)
                            }
                        }
                        if (!inside.isEmpty()) {
                            path.addAll(inside)
                            corner.x = inside.first().x
                            corner.y = inside.first().y
                        } else {
                            val middle = perpendicularPoint(hitStart, hitEnd)
                            if (Logger.isBetween(middle, hitStart, hitEnd)) {
                                corner.x = middle.x
                                corner.y = middle.y
                            } else {
                                corner.x = (hitStart.x + hitEnd.x) / 2
                                corner.y = (hitStart.y + hitEnd.y) / 2
                            }
                        }
                    }
                    // Samples from the foot toward hitEnd are added in every case. Then come the
                    // link from the route's last point to the corner, the corner as an edge point
                    // with hitStart's index, and hitEnd as a plain point.
                    path.addAll(sampleLine(foot.distanceTo(hitEnd), foot, hitEnd, hitStart))
                    for (p in constPath(route.last(), corner).points) {
                        addNode(route, p, false, 0)
                    }
                    addNode(route, corner, true, hitStart.nodeIndex)
                    addNode(route, hitEnd, false, hitEnd.nodeIndex)
                    target.line.removeAt(target.type)
                    e = hitEnd
                }
                // When the current group is used up it is dropped, and a chosen group at or after
                // it shifts down by one, hence flag - 1, clamped at 0.
                if (line.isEmpty()) {
                    boundary.removeAt(current)
                    if (flag >= current) {
                        current = flag - 1
                        if (current < 0) current = 0
                        continue
                    }
                }
                current = flag
            }
        }
        Log.d("kestrel", "calc success")
        routeLiveData.postValue(splitRoute(route, start ?: route[0]))
        callback?.invoke(route)
    }

    // 按最大距离把航线分成多段
    fun splitRoute(route: ArrayList<FlaggedPoint>, start: Point2D): ArrayList<MarkerItem> {
        if (maxSegment == 0) {
            return toRoutePoints(route)
        }
        val result = ArrayList<MarkerItem>()
        // lengths[k] is the length of leg k when that leg starts at an edge point, and 0 for
        // links, so only work legs count toward maxSegment.
        val lengths = ArrayList<Double>()
        var last = route[0]
        val size = route.size
        var k = 1
        while (k < size) {
            val p = route[k]
            if (last.edge) {
                lengths.add(last.distanceTo(p))
            } else {
                lengths.add(0.0)
            }
            k++
            last = p
        }
        var remain = maxSegment.toDouble()
        var begin = 0
        var i = 0
        // Legs are added until one overflows the remaining budget. If that leg is the first of the
        // part, or no work leg lies between the part start and it, the route cannot be split:
        // feasible is posted false and the whole route is returned.
        while (i < lengths.size) {
            if (lengths[i] <= remain) {
                remain -= lengths[i]
                i++
                continue
            }
            if (i == begin) {
                feasibleLiveData.postValue(false)
                return toRoutePoints(route)
            }
            var prev = i - 1
            while (prev >= 0 && !(lengths[prev] > 0.0)) {
                prev--
            }
            if (prev <= begin) {
                feasibleLiveData.postValue(false)
                return toRoutePoints(route)
            }
            var before = -1
            for (j in prev - 1 downTo 0) {
                if (lengths[j] > 0.0) {
                    before = j
                    break
                }
            }
            // The cut falls at prev, the last work leg before the overflow, or at before, the work
            // leg ahead of prev. If prev ends farther from start than before does, the part ends
            // with before and the next part begins at prev. Otherwise the part ends with prev and
            // the next part begins at the overflowing leg. With maxSegment 100 and lengths 30, 0,
            // 30, 0, 50, leg 4 overflows, prev is 2 and before is 0.
            if (start.distanceTo(route[prev + 1]) > start.distanceTo(route[before + 1])) {
                result.addAll(subRoute(route, lengths, begin, before))
                begin = prev
            } else {
                result.addAll(subRoute(route, lengths, begin, prev))
                begin = i
            }
            remain = maxSegment.toDouble()
            i = begin
        }
        // Whatever follows the last cut becomes the final part.
        if (begin < lengths.size) {
            result.addAll(subRoute(route, lengths, begin, lengths.size - 1))
        }
        feasibleLiveData.postValue(true)
        return result
    }

    /**
     * Restores the defaults for a new field: the parameters, the start point and the edited
     * segments. mode, area, forward and every LiveData except feasibleLiveData keep their values.
     * It uses setValue, so it must run on the main thread.
     */
    fun reset() {
        maxSegment = 0
        curEdge = 0
        stepSize = 3.5f
        heading = 0
        scale = 5f
        spacing = 2f
        currentPoint = null
        feasibleLiveData.value = true
        result = emptyList()
        history.clear()
        emptyResult = emptyList()
        segments.clear()
        lastPoint = null
        pointIndex = -1
        selectedIndex = -1
    }

    /**
     * Converts each flagged point to a MarkerItem, keeping edge and node index, without splitting.
     */
    fun toRoutePoints(route: ArrayList<FlaggedPoint>): ArrayList<MarkerItem> {
        val points = ArrayList<MarkerItem>()
        for (p in route) {
            val latLng = projector.convertPoint(p)
            points.add(MarkerItem(latLng.latitude, latLng.longitude, p.edge, p.nodeIndex))
        }
        return points
    }

    /**
     * Computes the work area of points, with stepSize as the width, in a coroutine launched with
     * Dispatchers.Default, and passes both to back. Nothing is launched when points or area is
     * empty.
     */
    fun makeNavi(points: ArrayList<MarkerItem>, back: (ArrayList<MarkerItem>, Double) -> Unit) {
        try {
            if (!points.isEmpty() && !area.isEmpty()) {
                viewModelScope.launchSafe(Dispatchers.Default) {
                    back(points, calcArea(points, stepSize.toDouble()))
                }
                return
            }
        } catch (e: Throwable) {
            Log.v("harrier", "make navi error:$e")
            Logger.log("make navi error: $e")
        }
    }

    /**
     * Converts the two ends of the given shell edge, the last edge closing back to vertex 0, and
     * posts them; an index past the shell posts an empty list.
     */
    fun postEdge(edge: Int) {
        val points = ArrayList<LatLng2>()
        val shell = area[0]
        if (edge < shell.size) {
            val p1 = shell[edge]
            val p2 = if (edge == shell.size - 1) shell[0] else shell[edge + 1]
            val projector = projector
            val latLng1 = projector.convertPoint(p1)
            val latLng2 = projector.convertPoint(p2)
            points.add(latLng1!!)
            points.add(latLng2!!)
        }
        edgeLiveData.postValue(points)
    }

    /**
     * Runs block with Dispatchers.Default inside taskMutex, so blocks from calculate, onSortRoute
     * and moveNode run one after another. The trailing lambda given to launchCatching clears busy.
     */
    fun launchTask(block: suspend () -> Unit) {
        viewModelScope.launchCatching(Dispatchers.Default, { taskMutex.withLock { block() } }) { busy = false }
    }

    /**
     * Removes every segment whose start or end is in nodes and drops groups left empty; each
     * matched index is struck from the pending list once. The j-- and i-- steps keep both loops on
     * the element that slid into the removed place.
     */
    fun removeNodes(nodes: List<Int>) {
        val removes = ArrayList<Int>()
        removes.addAll(nodes)
        var i = 0
        while (i < segments.size) {
            val lines = segments[i]
            var j = 0
            while (j < lines.size) {
                val line = lines[j]
                if (removes.contains(line.start.nodeIndex) || removes.contains(line.end.nodeIndex)) {
                    lines.removeAt(j)
                    removes.remove(line.start.nodeIndex)
                    removes.remove(line.end.nodeIndex)
                    if (lines.isEmpty()) {
                        segments.removeAt(i)
                        i--
                    }
                    j--
                }
                j++
            }
            i++
        }
    }

    /**
     * Greedy walk from the first segment's start, using the scoring in calcStepRoute. For each
     * pick it adds the link points with node index 0, the entry as an edge point and the exit as a
     * plain point, then removes the segment from a copy of its group. segments itself is not
     * changed, and the walk stops early when nothing is reachable.
     */
    fun collectNodes(lines: ArrayList<ArrayList<LineSegment>>): ArrayList<FlaggedPoint> {
        val route = ArrayList<FlaggedPoint>()
        if (lines.isEmpty())
            return route
        val boundary = ArrayList<ArrayList<LineSegment>>().apply {
            lines.forEach { add(ArrayList<LineSegment>().apply { addAll(it) }) }
        }
        addNode(
            route,
            boundary[0][0].start,
            true,
            boundary[0][0].start.nodeIndex
        )
        var e = boundary[0][0].end
        addNode(route, e, false, boundary[0][0].end.nodeIndex)
        boundary[0].removeAt(0)
        var current = 0
        while (boundary.isNotEmpty()) {
            val line = boundary[current]
            var res: PathInfo? = if (line.isNotEmpty()) findNearestHit(line, e, 1e6) else null
            var target: PathInfo? = null
            var loop = 1e6
            var flag = -1
            if (res != null && res.length / 1.8 < 1e6) {
                flag = current
                loop = res.length / 1.8
                target = res
            }
            res = if (current == 0) null else findNearestBar(
                e,
                boundary,
                current,
                loop
            )
            if (res != null && res.length / 2 < loop) {
                flag = current - 1
                target = res
                loop = res.length / 2
            }
            res =
                if (current == boundary.lastIndex) null else findNearestHit(
                    boundary[current + 1],
                    e,
                    loop
                )
            if (res != null && res.length < loop) {
                flag = current + 1
                target = res
            }
            if (flag < 0) return route
            if (target != null) {
                for (p in target.points) {
                    addNode(
                        route,
                        p,
                        false,
                        0
                    )
                }
                addNode(route, target.start, true, target.start.nodeIndex)
                e = target.end
                addNode(route, e, false, e.nodeIndex)
                target.line.removeAt(target.type)
            }
            if (line.isEmpty()) {
                boundary.removeAt(current)
                if (flag >= current) {
                    current = flag - 1
                    if (current < 0)
                        current = 0
                    continue
                }
            }
            current = flag
        }
        return route
    }

    /**
     * Checks a link against each bar shell. For every shell it crosses, the matching unshrunk bar
     * from area is collected; index is raised first, so shell 0 pairs with area[1]. Query.bypass
     * then builds a way around all collected points, and no crossing gives an empty list.
     */
    fun avoidBars(seg: Segment, depth: Int): List<Point2D> {
        checkDepth(depth)
        val points = ArrayList<Point2D>()
        var index = 0
        for (poly in barShells) {
            index++
            var last = poly.last()
            for (p in poly) {
                if (Segment(last, p).intersectSegment(seg) != null) {
                    points.addAll(area[index])
                    break
                }
                last = p
            }
        }
        if (!points.isEmpty()) {
            return Query.bypass(seg, points, trimedShell, checkedShell)
        }
        return emptyList()
    }

    /**
     * Removes the segments touching positions from to to, counting only route points that carry a
     * node index, then recomputes with calcRoute on the calling thread, adding the trail in mode
     * 3. Nodes 1, 2, 0, 3, 4 with from 1 and to 2 collect 2 and 3, which removes the segments 1-2
     * and 3-4.
     */
    fun removeRange(route: List<MarkerItem>, from: Int, to: Int) {
        val indices = ArrayList<Int>()
        var n = 0
        for (p in route) {
            val index = p.nodeIndex
            if (index > 0) {
                if (from <= n && n <= to) {
                    indices.add(index)
                } else if (n > to) {
                    break
                }
                n++
            }
        }
        removeNodes(indices)
        if (mode == 3) {
            calcRoute(currentPoint, callback = { sampleTrail(it, stepSize.toDouble()) })
        } else {
            calcRoute(currentPoint)
        }
    }

    /**
     * Builds one part starting at route index from. Trailing link legs are dropped, so the part
     * ends at the end point of its last work leg, which is marked isLast.
     */
    fun subRoute(route: ArrayList<FlaggedPoint>, lengths: ArrayList<Double>, from: Int, to: Int): ArrayList<MarkerItem> {
        val points = ArrayList<MarkerItem>()
        var last = to
        while (last >= from && !(lengths[last] > 0.0)) {
            last--
        }
        val end = last + 1
        for (i in from..end) {
            val latLng = projector.convertPoint(route[i])
            val point = MarkerItem(latLng.latitude, latLng.longitude, route[i].edge, route[i].nodeIndex)
            if (i == end) {
                point.isLast = true
            }
            points.add(point)
        }
        return points
    }

    /**
     * Removes nodes. Then, for an even index and a non-null pt, it moves the segment end with
     * nodeIndex onto the foot of the perpendicular from pt to that segment's line. Finally it
     * recomputes the route for mode through launchTask or requestRoute; mode 3 is not recomputed
     * here.
     */
    fun moveNode(nodes: ArrayList<Int>, pt: BreakPoint?, nodeIndex: Int, index: Int) {
        removeNodes(nodes)
        if (pt != null && index % 2 == 0) {
            val target = projector.projectPoint(pt)
            loop@ for (group in segments) {
                for (seg in group) {
                    val p1 = seg.start
                    val p2 = seg.end
                    // 求目标点到航线段所在直线的垂足
                    val a = p2.y - p1.y
                    val b = p1.x - p2.x
                    val c = p2.x * p1.y - p1.x * p2.y
                    val na = -a
                    val c2 = target.y * a + (-b * target.x)
                    // Solves the segment's line a x + b y + c = 0 together with its perpendicular
                    // through the target. For a segment from (0, 0) to (10, 0) and target (3, 5):
                    // a is 0, b is -10, c is 0, c2 is 30 and det is -100, giving the foot (3, 0).
                    val det = a * na - b * b
                    val foot: Point2D? = if (det == 0.0) {
                        null
                    } else {
                        Point2D((b * c2 - na * c) / det, (b * c - a * c2) / det)
                    }
                    if (nodeIndex == seg.start.nodeIndex) {
                        seg.start.x = foot!!.x
                        seg.start.y = foot.y
                        break@loop
                    }
                    if (nodeIndex == seg.end.nodeIndex) {
                        seg.end.x = foot!!.x
                        seg.end.y = foot.y
                        break@loop
                    }
                }
            }
        }
        when (mode) {
            0 -> {
                val point = currentPoint
                launchTask { calcRoute(point) }
            }
            1 -> {
                val point = currentPoint
                launchTask { calcEdgeRoute(point) }
            }
            2 -> requestRoute(currentPoint)
            4 -> {
                val point = currentPoint
                launchTask { calcNearestRoute(point) }
            }
        }
    }

    /**
     * Publishes a route, clears busy and pointIndex, and clears the area figure when the route is
     * null.
     */
    fun postRoute(route: ArrayList<MarkerItem>?) {
        routeLiveData.postValue(route)
        busy = false
        pointIndex = -1
        if (route == null) {
            areaLiveData.postValue(null)
        }
    }

    /**
     * Finds the best entry among the groups before current. The limit shrinks with each find, so a
     * later group must beat the best so far.
     */
    fun findNearestBar(e: SweepPoint, boundary: ArrayList<ArrayList<LineSegment>>, current: Int, loop: Double): PathInfo? {
        var nearest: PathInfo? = null
        var limit = loop
        for (i in 0 until current) {
            val info = findNearestHit(boundary[i], e, limit)
            if (info != null) {
                val length = info.length
                if (length < limit) {
                    nearest = info
                    limit = length
                }
            }
        }
        return nearest
    }

    /**
     * 根据最近的点求航线
     */
    fun findRoute(lines: ArrayList<ArrayList<LineSegment>>, point: Point2D?): ArrayList<FlaggedPoint> {
        val route = ArrayList<FlaggedPoint>()
        if (lines.isEmpty())
            return route
        val boundary = ArrayList<ArrayList<LineSegment>>().apply {
            lines.forEach { add(ArrayList<LineSegment>().apply { addAll(it) }) }
        }
        var start = boundary[0][0].start
        var end = boundary[0][0].end
        var startLine = 0
        var startIndex = 0
        // Without a point, the walk starts at the first segment. With one, every segment end is
        // compared, and entering at an end swaps start and end so that end leads. A later end wins
        // only when strictly nearer.
        point?.let {
            var min = boundary[0][0].start.distanceTo(it)
            boundary.forEachIndexed { j, list ->
                list.forEachIndexed { index, segment ->
                    val startDis = segment.start.distanceTo(it)
                    val endDis = segment.end.distanceTo(it)
                    if (startDis < min) {
                        start = boundary[j][index].start
                        end = boundary[j][index].end
                        startLine = j
                        startIndex = index
                        min = startDis
                    }
                    if (endDis < min) {
                        start = boundary[j][index].end
                        end = boundary[j][index].start
                        startLine = j
                        startIndex = index
                        min = endDis
                    }
                }
            }
        }
        addNode(route, start, true, start.nodeIndex)
        addNode(route, end, false, end.nodeIndex)
        boundary[startLine].removeAt(startIndex)
        // From the starting group on, the walk uses the same scoring and group bookkeeping as
        // calcStepRoute.
        var currentBarIndex = startLine
        while (boundary.isNotEmpty()) {
            val line = boundary[currentBarIndex]
            var res: PathInfo? = if (line.isNotEmpty()) findNearestHit(line, end, 1e6) else null
            var target: PathInfo? = null
            var loop = 1e6
            var flag = -1
            if (res != null && res.length / 1.8 < 1e6) {
                flag = currentBarIndex
                loop = res.length / 1.8
                target = res
            }
            res = if (currentBarIndex == 0) null else findNearestBar(
                end,
                boundary,
                currentBarIndex,
                loop
            )
            if (res != null && res.length / 2 < loop) {
                flag = currentBarIndex - 1
                target = res
                loop = res.length / 2
            }
            res =
                if (currentBarIndex == boundary.lastIndex) null else findNearestHit(
                    boundary[currentBarIndex + 1],
                    end,
                    loop
                )
            if (res != null && res.length < loop) {
                flag = currentBarIndex + 1
                target = res
            }
            if (flag < 0) return route
            if (target != null) {
                for (p in target.points) {
                    addNode(
                        route,
                        p,
                        false,
                        0
                    )
                }
                addNode(route, target.start, true, target.start.nodeIndex)
                end = target.end
                addNode(route, end, false, end.nodeIndex)
                target.line.removeAt(target.type)
            }
            if (boundary[currentBarIndex].isEmpty()) {
                boundary.removeAt(currentBarIndex)
                if (flag >= currentBarIndex) {
                    currentBarIndex = flag - 1
                    if (currentBarIndex < 0)
                        currentBarIndex = 0
                    continue
                }
            }
            currentBarIndex = flag
        }
        return route
    }

    fun setCurEdge(curEdge: Int) {
        Log.v("harrier", "curEdge:$curEdge")
        this.curEdge = curEdge
    }

    /**
     * Loads a new field when SecurityChecker.test2() returns true; projector.origin is cleared
     * before buildBlockAreas converts any point.
     */
    fun setBlockAndBars(
        block: List<BreakPoint>,
        bars: List<List<BreakPoint>>
    ) {
        if (!SecurityChecker.test2())
            return
        projector.origin = null
        buildBlockAreas(block, bars)
    }

    /**
     * Rebuilds area, barShells and the drawn boundary from LatLng lists, and sets forward from the
     * block's winding through convertToRoute. It uses setValue on shellLiveData, so it must run on
     * the main thread.
     */
    fun buildBlockAreas(
        block: List<BreakPoint>,
        bars: List<List<BreakPoint>>
    ) {
        val barShells = barShells
        barShells.clear()
        shellLiveData.value = null
        val area = area
        area.clear()
        area.add(convertToRoute(block, true))
        if (bars.isNotEmpty()) {
            val barList = ArrayList<List<Point2D>>()
            bars.forEach { bar ->
                var points: List<Point2D> = convertToRoute(bar, false)
                // With spacing of at least 0.01, each bar is buffered by it and every buffered
                // corner is then cut off. A line through the point at distance d from the original
                // vertex, square to the direction toward its buffered vertex, is crossed with the
                // two buffered edges meeting there. A corner whose line misses both edges is
                // dropped, and one that hits both becomes two points.
                val d = spacing.toDouble()
                if (!(d < 0.01)) {
                    val buffered = Logger.bufferPolygon(points, d)
                    val edges = ArrayList<Segment>()
                    var last = buffered.last()
                    for (p in buffered) {
                        edges.add(Segment(last, p))
                        last = p
                    }
                    // edges[i] ends at buffered vertex i and edges[i + 1] leaves it; repeating
                    // edges[0] at the end gives the last vertex its outgoing edge.
                    edges.add(edges[0])
                    val shifted = ArrayList<Point2D>()
                    var i = 0
                    for (p in buffered) {
                        val origin = points[i]
                        val moved = Point2D.subtract(p, origin)
                        moved.normalize()
                        moved.scale(d)
                        moved.add(origin)
                        val dy = p.y - origin.y
                        val dx = origin.x - p.x
                        val c = dy * moved.y + (-dx * moved.x)
                        // 经过偏移点、与原边平行的直线
                        val line = Line(dx, -dy, c)
                        val hit1 = line.intersectSegment(edges[i])
                        if (hit1 != null) {
                            shifted.add(hit1)
                        }
                        i++
                        val hit2 = line.intersectSegment(edges[i])
                        if (hit2 != null) {
                            shifted.add(hit2)
                        }
                    }
                    points = shifted
                }
                barList.add(points)
            }
            val factory: GeometryFactory = geometryFactory
            // Unions the bars. If the union has as many parts as there are bars, the bars are kept
            // as they are; otherwise the outer rings of the union parts replace them, so holes
            // inside merged bars are lost. If Query.toPolygon returns null for any bar, the merge
            // returns no bars at all.
            val merged: List<List<Point2D>> = run {
                val polygons = ArrayList<Polygon>()
                for (bar in barList) {
                    val polygon = Query.toPolygon(bar, factory) ?: return@run emptyList()
                    polygons.add(polygon)
                }
                val geo = MultiPolygon(
                    polygons.toTypedArray(),
                    factory
                ).union()
                if (geo.numGeometries == barList.size)
                    return@run barList
                when (geo) {
                    is Polygon -> listOf(Query.toPoints(geo.exteriorRing.coordinates))
                    is MultiPolygon -> {
                        val parts = ArrayList<List<Point2D>>()
                        val len = geo.numGeometries
                        for (i in 0 until len) {
                            val polygon = geo.getGeometryN(i) as? Polygon
                            if (polygon != null) {
                                parts.add(Query.toPoints(polygon.exteriorRing.coordinates))
                            }
                        }
                        parts
                    }
                    else -> emptyList()
                }
            }
            area.addAll(merged)
            for (poly in merged) {
                // Each bar is also shrunk by 0.01 into barShells, in the same order as area from
                // index 1 on.
                barShells.add(Logger.bufferPolygon(poly, -0.01))
            }
        }
        val blocks = ArrayList<ArrayList<LatLng2>>()
        area.forEach {
            val converted = ArrayList<LatLng2>()
            projector.convertPoints(it, converted)
            blocks.add(converted)
        }
        boundaryLiveData.postValue(blocks)
    }

    /**
     * Projects the points. When PolygonWinding reports a direction other than 1, it keeps vertex 0
     * and reverses the rest, so A, B, C, D becomes A, D, C, B and edge i becomes edge n - 1 - i.
     * Only the boundary, marked by isBlock, updates forward.
     */
    fun convertToRoute(boundary: List<BreakPoint>, isBlock: Boolean): ArrayList<Point2D> {
        val convert = ArrayList<Point2D>()
        boundary.forEach {
            convert.add(projector.convertLatLng(it.latitude, it.longitude))
        }
        // 统一多边形的绕行方向
        if (PolygonWinding(convert).direction() != 1) {
            val convertList = arrayListOf(convert[0])
            convertList.addAll(convert.subList(1, convert.size).reversed())
            if (isBlock)
                forward = false
            return convertList
        }
        if (isBlock)
            forward = true
        return convert
    }

    /**
     * Recomputes the route after the user picks a new start point, which is stored as currentPoint
     * first. Modes 0 and 3 pass force false, so an unchanged orientation posts nothing. Mode 4
     * rebuilds the stripes from the chosen edge before ordering. Exceptions thrown before
     * launching are logged.
     */
    fun onSortRoute(pt: LatLng2) {
        try {
            currentPoint = pt
            when (mode) {
                0 -> launchTask { calcRoute(pt, false) }
                1 -> launchTask { calcEdgeRoute(pt) }
                2 -> requestRoute(pt)
                3 -> launchTask { calcStepRoute(pt, false, null) }
                4 -> {
                    val ds = ArrayList<Double>()
                    for (d in distances) {
                        ds.add(d.toDouble())
                    }
                    if (!forward) {
                        ds.reverse()
                    }
                    val edge = currentEdgeIndex(ds)
                    val width = stepSize.toDouble()
                    val point = currentPoint
                    launchTask {
                        calcByEdge(edge, ds, width)
                        calcNearestRoute(point)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.log("sortRoute error: $e")
        }
    }
}
