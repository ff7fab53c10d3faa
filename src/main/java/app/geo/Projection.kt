package app.geo

import app.geometry.CurvePoint
import com.ixdenix.api.math.Point2D
import kotlin.math.cos

/**
 * Flat local projection between map points (latitude/longitude in degrees) and a metric plane
 * centred on [origin]: x runs east along longitude, y north along latitude, both in metres.
 *
 * Without an origin the first point projected becomes the origin, so a fresh Projection() can be
 * fed a list of points directly. Setting origin to null starts over.
 */
open class Projection() {

    /** The point at (0, 0) of the plane. */
    var origin: LatLng2? = null
        set(value) {
            field = value
            if (value != null) {
                scaleY = METERS_PER_DEGREE
                scaleX = METERS_PER_DEGREE * cos(Math.toRadians(value.lat))
            }
        }

    /** Metres per degree of longitude at the origin. */
    var scaleX: Double = METERS_PER_DEGREE

    /** Metres per degree of latitude. */
    var scaleY: Double = METERS_PER_DEGREE

    val metersPerLon: Double get() = scaleX
    val metersPerLat: Double get() = scaleY
    val lngScale: Double get() = scaleX
    val latScale: Double get() = scaleY

    /** A projection centred on the given point. */
    constructor(lat: Double, lng: Double) : this() {
        origin = LatLng2(lat, lng)
    }

    private fun originFor(lat: Double, lng: Double): LatLng2 {
        return origin ?: LatLng2(lat, lng).also { origin = it }
    }

    // ---- map point -> plane ----

    fun project(lat: Double, lng: Double): Point2D {
        val o = originFor(lat, lng)
        return Point2D((lng - o.lng) * scaleX, (lat - o.lat) * scaleY)
    }

    fun project(point: LatLng2): Point2D = project(point.lat, point.lng)

    fun projectXY(lat: Double, lng: Double): Point2D = project(lat, lng)

    fun toPoint(lat: Double, lng: Double): Point2D = project(lat, lng)

    fun projectPoint(point: LatLng2): Point2D = project(point)

    fun toCurvePoint(lat: Double, lng: Double): Point2D = project(lat, lng)

    fun toCurvePoint(point: LatLng2): Point2D = project(point)

    fun convertLatLng(lat: Double, lng: Double): Point2D = project(lat, lng)

    /** A map point back to the plane; the counterpart of [toLatLng] for offsets. */
    fun unproject(point: LatLng2): Point2D = project(point)

    /** Projects every [LatLng2] of [points] into [out], in order. */
    fun project(points: Collection<*>, out: MutableList<in Point2D>) {
        for (p in points) out.add(project(p as LatLng2))
    }

    fun convertLatLngs(points: Collection<*>, out: MutableList<in Point2D>) = project(points, out)

    // ---- plane -> map point ----

    /** The map point at [x] metres east and [y] metres north of the origin. */
    fun unproject(x: Double, y: Double): LatLng2 {
        val o = origin ?: LatLng2(0.0, 0.0)
        return LatLng2(y / scaleY + o.lat, x / scaleX + o.lng)
    }

    /** The map point of a plane point, or null while there is no origin. */
    fun unproject(point: CurvePoint): LatLng2? {
        if (origin == null) return null
        return unproject(point.x, point.y)
    }

    fun toLatLng(point: CurvePoint): LatLng2? = unproject(point)

    /** The map point [north] metres north and [east] metres east of the origin. */
    fun toLatLng(north: Double, east: Double): LatLng2 = unproject(east, north)

    fun convertPoint(x: Double, y: Double): LatLng2 = unproject(x, y)

    fun convertPoint(point: CurvePoint): LatLng2 = unproject(point.x, point.y)

    /** Unprojects every plane point of [points] into [out], in order. */
    fun convertPoints(points: Collection<*>, out: MutableList<in LatLng2>) {
        for (p in points) out.add(convertPoint(p as CurvePoint))
    }

    fun convertAll(points: Collection<*>, out: MutableList<in LatLng2>) = convertPoints(points, out)

    companion object {
        /** Metres per degree on a sphere of the WGS-84 equatorial radius. */
        const val METERS_PER_DEGREE = 6378137.0 * Math.PI / 180.0
    }
}
