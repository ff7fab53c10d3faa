package app.route

import app.geo.Projection
import app.geometry.CurvePoint
import app.geometry.Point

/**
 * The route planner's plane as the path searches use it: a route point (x latitude, y longitude,
 * in degrees) to a plane point in metres and back, through the planner's [projector] (so the
 * points share the origin of the block the planner holds).
 */
class PathProjection(private val projector: Projection) {

    fun toCurvePoint(point: Point): CurvePoint = projector.convertLatLng(point.x, point.y)

    /** Projects every point of [points] into [out], in order. */
    fun project(points: List<Point>, out: MutableList<CurvePoint>) {
        for (point in points) out.add(toCurvePoint(point))
    }

    /** The route points of the plane points [points], into [out], in order. */
    fun toPoints(points: List<CurvePoint>, out: MutableList<Point>) {
        for (point in points) {
            val latLng = projector.convertPoint(point)
            out.add(Point(latLng.latitude, latLng.longitude))
        }
    }
}
