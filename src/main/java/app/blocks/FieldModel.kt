/*
 * Holds the editable state of one field block and publishes each change through LiveData for the
 * screen. The state is an outer ring, further rings (the one being drawn is currentRing) and
 * holes, all as BreakPoint lists. loadBlock fills this state from a stored Block once,
 * startNewRing and dropEmptyRing move the ring being drawn, and removeHole deletes a hole. After
 * an edit, startAreaCalc projects the rings on the calling thread and works out the area and the
 * validity flags on a background coroutine. computeChecksum, getAllRings and getRingsAsArrays turn
 * the state into a hash, copied ring lists and altitude arrays.
 */
package app.blocks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.action.InfoDialog
import app.breakpoint.PumpUtils
import com.ixdenix.ags.model.Block
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import geo.BreakPoint
import blockedit.StatusResponse
import com.galbedex.rcsdk.log.Logger
import app.geo.Projection
import media.MediaTypeParser
import kotlin.math.cos
import kotlin.math.sin

class FieldModel : ViewModel() {

    companion object {
        /**
         * Takes only the z of each point, so the array's length and order match the ring's points.
         */
        fun toAltitudes(points: List<BreakPoint>): DoubleArray =
            DoubleArray(points.size) { points[it].z }
    }

    /**
     * The outer ring; the area is this ring minus the other rings and holes.
     */
    val mainRing = ArrayList<BreakPoint>()
    /**
     * Starts with one empty list so that currentRing has a ring to point at from the start.
     */
    val rings = arrayListOf(mutableListOf<BreakPoint>())
    val holes = ArrayList<MutableList<BreakPoint>>()
    /**
     * Points into rings rather than holding a copy, so points added to currentRing show up in
     * rings too; startNewRing, loadBlock and dropEmptyRing re-point it.
     */
    var currentRing = rings[0]
    var ringIndex = 0
    var loaded = false

    val projector = Projection()
    val geometryFactory = GeometryFactory()
    /**
     * Number of points buildCircle places around a centre, which puts them 60 degrees apart.
     */
    val circleSegments = 6
    /**
     * Index of the hole removeHole deletes; after a removal it is set to the new hole count.
     */
    var removeIndex = 0
    val circlePoints = ArrayList<BreakPoint>()
    var blockCreateTime = 0L
    var centerPoint: BreakPoint? = null

    val pointCountLive = MutableLiveData<Int?>()
    val blockLive = MutableLiveData<StatusResponse>()
    val areaLive = MutableLiveData<Double?>()
    val outerRingLive = MutableLiveData<ArrayList<BreakPoint>>()
    val ringsLive = MutableLiveData<ArrayList<MutableList<BreakPoint>>>()
    val holesLive = MutableLiveData<ArrayList<MutableList<BreakPoint>>>()
    val validLive = MutableLiveData<Boolean>()
    val dirtyLive = MutableLiveData<Boolean>()
    val resultLive = MutableLiveData<Any?>()
    val calcLive = MutableLiveData<Any?>()
    /** Snapshots of the rings taken each time the block is reset, oldest first. */
    val history = ArrayList<ArrayList<MutableList<BreakPoint>>>()

    /** Indices of the points picked in the current ring; cleared before the block is republished. */
    val selection = ArrayList<Int>()

    /** The block's rings as they stand (outer ring, inner rings, holes), as [getAllRings] gives them. */
    val blocks: ArrayList<MutableList<BreakPoint>>
        get() = getAllRings()

    /** The block's rings as last republished (FragmentActionLambda 24 updates it with [blocks]). */
    val blockData = InfoDialog.Holder<ArrayList<MutableList<BreakPoint>>>()

    /**
     * MD5 from computeChecksum, taken at init and after each load.
     */
    var checksum: String
    val intervalMs = 1000

    init {
        validLive.value = false
        dirtyLive.value = false
        checksum = computeChecksum()
        currentRing.hashCode()
        blockLive.value = StatusResponse.BLOCK
    }

    fun startNewRing() {
        // A ring needs at least three points before another can be started; otherwise the call
        // does nothing.
        if (currentRing.size < 3) return
        var targetRing: MutableList<BreakPoint>? = null
        var targetIndex = -1
        var emptyIdx = 0
        // Reuses the first empty ring before appending a new one; for example, rings [A, [], B]
        // makes the middle slot current, with ringIndex 1.
        for (ring in rings) {
            if (ring.isEmpty()) { targetRing = ring; targetIndex = emptyIdx; break }
            emptyIdx++
        }
        if (targetRing == null) {
            targetRing = mutableListOf<BreakPoint>()
            rings.add(targetRing)
            targetIndex = rings.lastIndex
        }
        currentRing = targetRing
        ringIndex = targetIndex
        currentRing.hashCode()
        ringsLive.value = rings
        startAreaCalc()
    }

    fun loadBlock(block: Block) {
        // A model loads only one block; reload clears this guard.
        if (loaded) return
        loaded = true
        val outdoor = block.createTime
        blockCreateTime = outdoor
        val polygonRings = block.boundary?.let { geo ->
            val list = ArrayList<List<BreakPoint>>()
            val alt = block.altitude
            for (i in geo.indices) {
                val pts = geo[i]
                // Empty rings after the first are skipped, while an empty first ring is kept so
                // that index 0 stays the outer ring.
                if (i != 0 && pts.size == 0) continue
                // Altitudes are matched to rings by index, and rings beyond the end of the
                // altitude array get null.
                val altArr = if (alt != null && i < alt.size) alt[i] else null
                list.add(PumpUtils.toPoint3dList(pts, altArr))
            }
            list
        } ?: emptyList<List<BreakPoint>>()
        val hasRings = polygonRings.isNotEmpty()
        // With no boundary, mainRing, rings and currentRing are left as they were.
        if (hasRings) {
            mainRing.addAll(polygonRings[0])
            // The stored inner rings replace the list, and a fresh empty ring is appended as the
            // one to draw next.
            rings.clear()
            for (i in 1 until polygonRings.size) {
                val ring = polygonRings[i]
                rings.add(ArrayList(ring))
            }
            currentRing = mutableListOf<BreakPoint>()
            rings.add(currentRing)
        }
        val calibPoints = block.calibPoints
        var centers = emptyList<BreakPoint>()
        if (calibPoints != null) {
            centers = ArrayList<BreakPoint>()
            // calibPoints is read as x, y, z triples; for example, nine values give three points,
            // and only the first becomes centerPoint.
            for (idx in 0 until calibPoints.size step 3) {
                centers.add(BreakPoint(calibPoints[idx], calibPoints[idx + 1], calibPoints[idx + 2]))
            }
        }
        centerPoint = if (centers.isNotEmpty()) centers[0] else null
        // Points at the empty ring appended above, or at the last existing ring when the block had
        // no boundary.
        ringIndex = rings.lastIndex
        checksum = computeChecksum()
        currentRing.hashCode()
        // The stored area is shown as loaded, not recomputed, and the block is marked valid and
        // unchanged.
        areaLive.value = block.area.toDouble()
        validLive.value = true; dirtyLive.value = false
        outerRingLive.value = mainRing
        ringsLive.value = rings
    }

    fun buildCircle(center: BreakPoint, radius: Double): ArrayList<BreakPoint> {
        // The projection is centred on the circle's centre, so the offsets below are taken from it
        // and unprojected back to coordinates.
        val proj = Projection(center.x, center.y)
        val result = ArrayList<BreakPoint>()
        var angle = 0.0
        val step = (2.0 * Math.PI) / circleSegments.toDouble()
        for (idx in 0 until circleSegments) {
            // With 6 segments the angles are 0, 60, 120, 180, 240 and 300 degrees, and the first
            // point is not repeated at the end.
            val xy = proj.unproject(radius * cos(angle), radius * sin(angle))
            result.add(BreakPoint(xy.x, xy.y, center.z))
            angle += step
        }
        return result
    }

    fun removeHole() {
        var holeCount = holes.size
        // Does nothing when removeIndex is past the last hole.
        if (holeCount > removeIndex) {
            holes.removeAt(removeIndex)
            // Since removeIndex now equals holes.size, a second call does nothing until
            // removeIndex is lowered.
            removeIndex = holes.size
            holesLive.value = holes
            startAreaCalc()
        }
    }

    fun startAreaCalc() {
        // Projection runs here on the calling thread, and sizes and ringIndex are copied into
        // locals, so the coroutine reads only these snapshots.
        val mainProjected = ArrayList<Any?>(); val currentProjected = ArrayList<Any?>()
        projector.project(mainRing, mainProjected)
        projector.project(currentRing, currentProjected)
        val ringsProjected = ArrayList<Any?>()
        for (ring in rings) {
            // Rings with fewer than three points are left out of the area, while holes are
            // projected whatever their size.
            if (ring.size >= 3) {
                val projected = ArrayList<Any?>(); projector.project(ring, projected)
                ringsProjected.add(projected)
            }
        }
        val holesProjected = ArrayList<Any?>()
        for (hole in holes) {
            val projected = ArrayList<Any?>(); projector.project(hole, projected)
            holesProjected.add(projected)
        }
        val mainSize = mainRing.size
        val currentSize = currentRing.size
        val lastRingIndex = rings.lastIndex
        val selectedIndex = ringIndex
        // Results are posted rather than set, because this block runs on a background dispatcher.
        GlobalScope.launch(Dispatchers.Default) {
            val currentClosed = currentProjected.size > 2 && Logger.isClosed(currentProjected)
            val mainClosed = mainProjected.size > 2 && Logger.isClosed(mainProjected)
            var area: Double? = null
            // An area is worked out only when the outer ring has at least three points and
            // Logger.isClosed reports neither it nor the current ring; otherwise null is posted.
            if (mainProjected.size > 2 && !mainClosed && !currentClosed) {
                val polygons = arrayListOf<Any?>(mainProjected)
                polygons.addAll(ringsProjected)
                if (currentProjected.size > 2) polygons.add(currentProjected)
                polygons.addAll(holesProjected)
                // Each further polygon is subtracted from the outer one in turn, so an outer 1000
                // minus a 200 hole gives 800, and a polygon toPolygon cannot build is skipped.
                var acc: Geometry? = MediaTypeParser.toPolygon(polygons[0] as List<*>, geometryFactory)
                if (acc != null) {
                    for (i in polygons.indices) {
                        if (i > 0) {
                            val poly = MediaTypeParser.toPolygon(polygons[i] as List<*>, geometryFactory)
                            if (poly != null) acc = acc!!.difference(poly)
                        }
                    }
                    area = acc!!.area
                } else {
                    // If the outer ring cannot be made into a polygon, the area is zero.
                    area = 0.0
                }
                // square metres to mu
                area = area?.div(666.6667)
            }
            // For example, 6666.667 square metres becomes 10 mu.
            areaLive.postValue(area)
            val hasInvalid = mainClosed || currentClosed
            validLive.postValue(mainSize > 2 && !mainClosed && !currentClosed)
            // Dirty when the current ring is not closed and either has three or more points, or is
            // empty but not the last ring; a new empty last ring is not dirty, and neither is one
            // with 1 or 2 points.
            dirtyLive.postValue((currentSize == 0 && selectedIndex != lastRingIndex || currentSize > 2) && !currentClosed)
            // Posts 0 when the outer or current ring is reported closed, and null otherwise.
            pointCountLive.postValue(if (hasInvalid) 0 else null)
        }
    }

    /** Republishes the rings and recomputes the area, so the screen redraws the block as it stands. */
    fun refresh() {
        outerRingLive.postValue(mainRing)
        ringsLive.postValue(rings)
        holesLive.postValue(holes)
        startAreaCalc()
    }

    /** Publishes the edit mode again, so the screen redraws its header and the three layers for it. */
    fun publish() {
        blockLive.postValue(blockLive.value)
    }

    /** Lets the next [loadBlock] load its block again (otherwise a model loads only once). */
    fun reload() {
        loaded = false
    }

    /**
     * Joins the formatted coordinates of the outer ring, the rings, the holes and centerPoint, in
     * that order, and hashes them, so states with the same formatted coordinates in the same order
     * give the same hash.
     */
    fun computeChecksum(): String {
        val sb = StringBuilder()
        mainRing.forEach { sb.append(PumpUtils.formatCoordinate(it)) }
        rings.forEach { ring -> ring.forEach { sb.append(PumpUtils.formatCoordinate(it)) } }
        holes.forEach { hole -> hole.forEach { sb.append(PumpUtils.formatCoordinate(it)) } }
        centerPoint?.let { sb.append(PumpUtils.formatCoordinate(it)) }
        return Logger.md5(sb.toString())
    }

    fun getAllRings(): ArrayList<MutableList<BreakPoint>> {
        // Builds new lists, so changing them leaves the model's lists as they are, though the
        // points are shared. The outer ring comes first even when empty, and empty rings and holes
        // are dropped.
        val result = ArrayList<MutableList<BreakPoint>>()
        val main = ArrayList<BreakPoint>()
        main.addAll(mainRing)
        result.add(main)
        rings.forEach { ring ->
            if (ring.isNotEmpty()) {
                val copy = ArrayList<BreakPoint>()
                copy.addAll(ring); result.add(copy)
            }
        }
        holes.forEach { hole ->
            if (hole.isNotEmpty()) {
                val copy = ArrayList<BreakPoint>()
                copy.addAll(hole); result.add(copy)
            }
        }
        return result
    }

    fun dropEmptyRing() {
        // Acts only when the current ring is empty and more than one ring exists, so rings always
        // keeps a list; currentRing then becomes the last ring.
        if (currentRing.isEmpty()) {
            if (rings.size > 1) {
                rings.remove(currentRing)
                currentRing = rings.last()
                ringIndex = rings.lastIndex
            }
        }
    }

    fun getRingsAsArrays(): Array<DoubleArray> {
        // Same order as getAllRings: the outer ring first, even when empty, then non-empty rings
        // and holes, each as an array of altitudes.
        val allRings = arrayListOf(toAltitudes(mainRing))
        rings.forEach { ring ->
            if (ring.isNotEmpty()) allRings.add(toAltitudes(ring))
        }
        holes.forEach { hole ->
            if (hole.isNotEmpty()) allRings.add(toAltitudes(hole))
        }
        return allRings.toTypedArray()
    }
}
