/*
 * Builds a back-and-forth guidance path from two recorded points A and B and their heading angles,
 * working in the projector's plane coordinates and posting results as LatLng2 values through
 * LiveData. Points, yaws and angles are stored first (setYaws, setAngleA/setAngleB). updateAngleA
 * or updateAngleB then publishes the heading ray and picks a side from the sign of a cross
 * product. generatePath checks that both headings lie on the same side before filling pathPoints
 * with A, B and the lane ends, which locatePoint and hasValidPath read by index shifted by
 * sectorOffset. reset empties the line state but keeps direction, offsetDistance, laneCount,
 * stepCount, startIndex and lastIndex.
 */
package app.route

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.eft.ui.ActionLambda
import app.geo.LatLng2
import app.geo.Projection
import app.geometry.CurvePoint
import app.geometry.Line
import app.geometry.Segment
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class ABLineGuide {
    /**
     * Outputs for observers; reset sets every one of them to null.
     */
    val segmentData = MutableLiveData<LatLng2?>()
    val tailData = MutableLiveData<LatLng2?>()
    /**
     * The whole path as LatLng2, written by publishPath.
     */
    val pathData = MutableLiveData<List<LatLng2>?>()
    /**
     * A and the far end of its heading ray as LatLng2, written by updateAngleA; pointBData is the
     * same for B.
     */
    val pointAData = MutableLiveData<List<LatLng2?>?>()
    val pointBData = MutableLiveData<List<LatLng2?>?>()

    /**
     * Converts between latitude/longitude and the plane CurvePoint coordinates that all geometry
     * here uses.
     */
    val projector = Projection()
    var pointA: CurvePoint? = null
    var pointB: CurvePoint? = null
    /**
     * isHeadingValid and hasValidPath treat 2 or more as both points recorded.
     */
    var pointCount = 0

    /**
     * Holds A, B, then the generated lane points; consecutive entries form the segments that
     * locatePoint measures against.
     */
    val pathPoints = ArrayList<CurvePoint>()
    var stepCount = 0
    /**
     * Outside indexes map into pathPoints as i - sectorOffset + 1.
     */
    var activeIndex = -1
    var sectorOffset = 0
    // The JVM names keep the properties' setters apart from the setAngleA/setAngleB functions below.
    @set:JvmName("assignAngleA")
    var angleA = -1000.0
    /**
     * angleA and angleB are heading angles in radians; -1000.0 marks them unset.
     */
    @set:JvmName("assignAngleB")
    var angleB = -1000.0
    /**
     * 1 or 2 once generatePath has run, -1 before.
     */
    var direction = -1
    /**
     * 0f means the yaw is unset; updateAngleA and updateAngleB do nothing then.
     */
    var yawA = 0f
    var yawB = 0f
    /**
     * Lane spacing handed to buildLinePoints by generatePath.
     */
    var offsetDistance = -1f
    var laneCount = 0

    fun locatePoint(
        lat: Double,
        lng: Double,
        index: Int,
        doublePoint: Boolean,
        action: ActionLambda
    ) {
        // Example: index 5 with sectorOffset 3 gives offset 3, the segment
        // pathPoints[2]–pathPoints[3]; with sectorOffset 0, index 0 gives the A–B segment. Offsets
        // outside 1..size-1 return without calling action.
        val offset = index - (sectorOffset - 1)
        if (offset > pathPoints.size - 1 || offset < 1) return

        val point = projector.toCurvePoint(lat, lng)
        val segment = Segment(pathPoints[offset - 1], pathPoints[offset])
        // The nearest point on that segment is converted back to LatLng2 and passed to action with
        // the doublePoint flag; action is skipped when either step yields null.
        segment.closestPoint(point)?.let { result ->
            val geoPoint = projector.toLatLng(result)
            if (geoPoint != null) {
                action.invoke(geoPoint.lat, geoPoint.lng, doublePoint)
            }
        }
    }

    fun updateAngleA() {
        Log.v(
            "marlow",
            "更新A角度 angleA=" + angleA + " " + cos(angleA) + " " + sin(
                angleA
            ) + " aYaw=" + yawA + " bYaw=" + yawB
        )
        // Nothing happens until setYaws has stored a nonzero yaw for A.
        if (yawA == 0f) return

        // far end of the heading ray from A, 1000 units out
        val aX: Double
        val aY: Double
        run {
            val aox = cos(angleA)
            val aoy = sin(angleA)
            aX = aox * 1000 + pointA!!.x
            aY = aoy * 1000 + pointA!!.y
        }
        // The ray end becomes LatLng2 by dividing by the projector's scale and adding its origin;
        // listOfNotNull drops a null conversion or missing origin, so the list holds 0 to 2
        // entries.
        pointA?.let { a ->
            pointAData.value = listOfNotNull(
                projector.toLatLng(a),
                projector.origin?.let { LatLng2(aY / projector.scaleY + it.lat, aX / projector.scaleX + it.lng) }
            )
        }

        pointB?.let { b ->
            val aox = cos(angleA)
            val aoy = sin(angleA)
            val dir = CurvePoint.subtract(b, pointA!!)
            // z is the cross product of AB with the heading (dir.x*sin - dir.y*cos). Example:
            // heading 0 (cos 1, sin 0) with B straight above A, dir (0,1), gives z = -1 and
            // generatePath(2); z = 0 counts as 1.
            val z = dir.x * aoy - aox * dir.y
            Log.v("marlow", "更新A角度 z=$z(z<0 right, z>0 left)")
            if (z < 0) {
                generatePath(2)
            } else {
                generatePath(1)
            }
        }
    }

    fun updateAngleB() {
        if (yawB == 0f) return

        Log.v(
            "marlow",
            "更新B角度 angleB=" + angleB + " " + cos(angleB) + " " + sin(
                angleB
            ) + " aYaw=" + yawA + " bYaw=" + yawB
        )
        // far end of the heading ray from B, 1000 units out
        val bX: Double
        val bY: Double
        run {
            val booCosB = cos(angleB)
            val booSinB = sin(angleB)
            bX = booCosB * 1000 + pointB!!.x
            bY = booSinB * 1000 + pointB!!.y
        }
        pointB?.let { b ->
            pointBData.value = listOfNotNull(
                projector.toLatLng(b),
                projector.origin?.let { LatLng2(bY / projector.scaleY + it.lat, bX / projector.scaleX + it.lng) }
            )
        }

        // Same side choice as updateAngleA but with B's heading; dir is still B minus A.
        pointA?.let { a ->
            val booCosB = cos(angleB)
            val booSinB = sin(angleB)
            val dir = CurvePoint.subtract(pointB!!, a)
            val z = dir.x * booSinB - booCosB * dir.y
            generatePath(if (z < 0) 2 else 1)
            Unit
        }
    }

    /**
     * Only stores the radian value; no path is rebuilt until updateAngleA runs.
     */
    fun setAngleA(angle: Double) {
        angleA = angle
        Log.v("marlow", "setAAngle: $angle ${Math.toDegrees(angle)}")
    }

    fun setAngleB(angle: Double) {
        angleB = angle
        Log.v("marlow", "setBAngle: $angle ${Math.toDegrees(angle)}")
    }

    /**
     * Returns false when yaw, in degrees, lies within 10 degrees of the AB direction taken modulo
     * 180; true otherwise, or while fewer than two points exist.
     */
    fun isHeadingValid(yaw: Double): Boolean {
        if (pointCount <= 1) return true

        // heading of the AB line folded into [0, 180]
        val dir = CurvePoint.subtract(pointB!!, pointA!!)
        // Measured from +y toward +x; atan2 gives -180..180, so the raw value is -90..270 and the
        // fold keeps it in 0..180. Example: AB = (1,1) gives 45.
        var angle =
            90 - Math.toDegrees(atan2(dir.y, dir.x))
        if (angle > 180) {
            angle -= 180.0
        } else if (angle < 0) {
            angle += 180.0
        }

        val value = yaw
        // Negative yaws get 180 added: -130 becomes 50, which against 45 gives cha 5 and is
        // rejected; yaw 100 gives 55 and passes. cha >= 170 covers near-opposite pairs such as 179
        // against 5.
        val cha = Math.abs((if (value < 0) value + 180 else value) - angle)

        return !(cha <= 10 || cha >= 170)
    }

    fun reset() {
        segmentData.value = null
        tailData.value = null
        pathData.value = null
        pointAData.value = null
        pointBData.value = null
        yawA = 0f
        yawB = 0f
        pointA = null
        pointB = null
        pathPoints.clear()
        pointCount = 0
        angleA = -1000.0
        angleB = -1000.0
        activeIndex = -1
        sectorOffset = 0
    }

    /**
     * Only stores the yaws; call it before updateAngleA/updateAngleB, which return early while
     * their yaw is 0f.
     */
    fun setYaws(aYaw: Float, bYaw: Float) {
        Log.v(
            "marlow",
            "updateABDir aYaw=" + aYaw + " bYaw=" + bYaw + " pA(" + pointA?.x + ',' + pointA?.y + ") pB(" + pointB?.x + ',' + pointB?.y + ')'
        )
        yawA = aYaw
        yawB = bYaw
    }

    fun checkAngles(): Boolean {
        Log.v(
            "marlow",
            "checkAngle angleA=$angleA angleB=$angleB pA=$pointA pB=$pointB"
        )
        val a = pointA
        val b = pointB
        // Returns true when either angle is 10 or more or either point is missing; generatePath's
        // own null checks then stop it for missing points.
        if (!isSmallAngle(angleA)
            || !isSmallAngle(angleB)
            || a == null || b == null
        ) {
            return true
        }
        // both heading rays must lie on the same side of the AB line
        val cosA = cos(angleA)
        val sinA = sin(angleA)
        val cosB = cos(angleB)
        val sinB = sin(angleB)
        val lr = CurvePoint.subtract(b, a)
        // Each factor is the cross product of a heading with AB. Example: AB = (0,1) with headings
        // 0 and 0.2 rad gives 1 and about 0.98, so true; a heading of π would give -1 and refuse
        // the path.
        val factor0 = cosA * lr.y - lr.x * sinA
        val factor1 = cosB * lr.y - lr.x * sinB
        return factor0 * factor1 > 0
    }

    /**
     * Rotates AB a quarter turn using the flag from the last generatePath direction and returns
     * atan2(x, y) in degrees, measured from +y toward +x; a rotated vector (1,0) gives 90.
     */
    fun calcAngle(): Double {
        val point = CurvePoint.subtract(pointB!!, pointA!!)
        point.rotate90(direction == 1)
        val ry = atan2(point.x, point.y)
        val angle = Math.toDegrees(ry)
        Log.v(
            "marlow", "calcAngle rangle=$ry angle=$angle"
        )
        return angle
    }

    fun generatePath(direction: Int) {
        val a = pointA
        val b = pointB
        // Returns without touching pathPoints when the headings disagree, so the previous path
        // stays published.
        if (!checkAngles()) return

        if (a == null) return
        if (b == null) return
        // Kept for calcAngle; 1 makes buildLinePoints shift toward the rotate90(true) side, 2
        // toward the other.
        this.direction = direction

        Log.v(
            "marlow", "generateAB dir=$direction" + " abDirection:" + this.direction
        )
        val points = buildLinePoints(
            offsetDistance,
            angleA,
            angleB,
            direction == 1
        )
        // Order matters: A, then B, then the lane points, so the first segment is A–B and the rest
        // alternate between lanes and turns.
        pathPoints.clear()
        pathPoints += a
        pathPoints += b
        pathPoints.addAll(points)
        publishPath()
    }

    /**
     * LiveData.setValue must be called on the main thread, so publishPath and everything that
     * calls it must be too.
     */
    fun publishPath() {
        val result = ArrayList<LatLng2>()
        projector.convertAll(pathPoints, result)
        pathData.value = result
    }

    fun hasValidPath(): Boolean {
        if (pathPoints.isEmpty()) return false
        // Uses the same shift as locatePoint; only the upper bound of activeIndex is checked.
        if (activeIndex - (sectorOffset - 1) > pathPoints.size - 1) return false

        return pointCount >= 2
    }

    /**
     * Returns two endpoints per lane, for up to 200 lanes parallel to AB, spaced offset apart on
     * the side chosen by left.
     */
    fun buildLinePoints(
        offset: Float,
        aAngle: Double,
        bAngle: Double,
        left: Boolean
    ): List<CurvePoint> {
        if (pointA == null) return emptyList()
        if (pointB == null) return emptyList()

        val direction = CurvePoint.subtract(pointB!!, pointA!!)
        val boo_cos = cos(bAngle)
        val boo_sin = sin(bAngle)
        direction.rotate90(left)
        direction.normalize()
        // direction is now a perpendicular step of length offset; lane n lies n steps from AB.
        direction.scale(offset.toDouble())

        val origin = pointA!!
        val end = pointB!!
        var result = ArrayList<CurvePoint>()
        var count = 1
        var startDot = origin.dot(end)

        val aMj = end.y - origin.y
        val aMk = origin.x - end.x
        val abLine = Line(aAngle, origin)
        val bcLine = Line(bAngle, end)
        // shift the AB line step by step and cut it with the heading rays of A and B
        while (true) {
            if (count >= 201) break

            // Coefficients (dy, -dx, c) give the line parallel to AB through A + count*step, with
            // c chosen so that point satisfies the equation.
            val origin1 = Line(
                aMj,
                aMk,
                -(aMj * (origin.x + count.toDouble() * direction.x)
                        + aMk
                        * (origin.y + count.toDouble() * direction.y))
            )
            val crossA = origin1.intersect(abLine)
            val crossB = origin1.intersect(bcLine)
            // Odd lanes start on the B side and even lanes on the A side, so after A→B the path
            // runs to lane 1's B end, its A end, lane 2's A end, and so on.
            if (count % 2 == 0) {
                result.add(crossA!!)
                result.add(crossB!!)
            } else {
                result.add(crossB!!)
                result.add(crossA!!)
            }

            val endDot = crossA.dot(crossB)
            // Stops once twice the new dot product of the crossing points no longer exceeds the
            // previous one; previous 50 and new 20 give 40 - 50 = -10, which ends the loop. The
            // stopping lane is already added.
            if (2.0 * endDot - startDot <= 0.0) {
                break
            } else {
                startDot = endDot
                count++
            }
        }

        return result
    }

    /**
     * Same lane construction as buildLinePoints, but the side comes from B's heading:
     * rotate90(true) when the cross product of AB with it is positive. This matches updateAngleB's
     * choice except at exactly zero.
     */
    fun buildLinePointsWithAngles(aAngle: Double, bAngle: Double,
        offset: Float
    ): List<CurvePoint> {
        if (pointA == null) return emptyList()
        if (pointB == null) return emptyList()

        val direction = CurvePoint.subtract(pointB!!, pointA!!)
        val boo_cos = cos(bAngle)
        val boo_sin = sin(bAngle)
        direction.rotate90(direction.x * boo_sin - boo_cos * direction.y > 0)
        direction.normalize()
        direction.scale(offset.toDouble())

        val origin = pointA!!
        val end = pointB!!
        var result = ArrayList<CurvePoint>()
        var count = 1
        var startDot = origin.dot(end)

        val aMj = end.y - origin.y
        val aMk = origin.x - end.x
        val abLine = Line(aAngle, origin)
        val bcLine = Line(bAngle, end)
        while (true) {
            if (count >= 201) break

            val origin1 = Line(
                aMj,
                aMk,
                -(aMj * (origin.x + count.toDouble() * direction.x)
                        + aMk
                        * (origin.y + count.toDouble() * direction.y))
            )
            val crossA = origin1.intersect(abLine)
            val crossB = origin1.intersect(bcLine)
            if (count % 2 == 0) {
                result.add(crossA!!)
                result.add(crossB!!)
            } else {
                result.add(crossB!!)
                result.add(crossA!!)
            }

            val endDot = crossA.dot(crossB)
            if (2.0 * endDot - startDot <= 0.0) {
                break
            } else {
                startDot = endDot
                count++
            }
        }

        return result
    }

    /**
     * Builds exactly 200 lanes parallel to AB, offset apart, toward the side of point, with no
     * heading lines and no stopping test.
     */
    fun buildOffsetPoints(
        point: CurvePoint,
        offset: Float
    ): List<CurvePoint> {
        if (pointA == null) return emptyList()
        if (pointB == null) return emptyList()

        val direction = CurvePoint.subtract(pointB!!, pointA!!)
        // perpendicular to AB, on the side of the given point
        val normal = if (direction.cross(CurvePoint.subtract(point, pointB!!)) < 0) {
            CurvePoint(direction.y, -direction.x)
        } else {
            CurvePoint(-direction.y, direction.x)
        }
        normal.normalize()
        normal.scale(offset.toDouble())
        var count = 1
        var source = pointA!!
        var target = pointB!!
        val pointsList = ArrayList<CurvePoint>()
        while (count < 201) {
            val deltaX = count.toDouble() * normal.x
            val deltaY = count.toDouble() * normal.y
            val source1 = CurvePoint(source.x + deltaX, source.y + deltaY)
            pointsList.add(CurvePoint(target.x + deltaX, target.y + deltaY))
            pointsList.add(source1)
            // A and B swap roles each lane; offsets are always taken from the original points
            val temp = target
            target = source
            source = temp
            count++
        }

        return pointsList
    }

    /** Index of the A/B record that set point A; later records are counted from it. */
    var startIndex = 0

    /** Index of the last A/B record that was taken into the line. */
    var lastIndex = 0

    companion object {
        @JvmStatic
        fun isSmallAngle(angle: Double): Boolean {
            // Any value below 10 counts, including the -1000.0 unset marker and every negative
            // angle.
            return angle < 10.0
        }
    }
}
