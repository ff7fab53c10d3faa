/*
 * Creates or updates a polyline annotation stored in the tracker's polylines map under a given
 * key. The tracker's lineManager must be set before invoke, or it throws
 * UninitializedPropertyAccessException.
 */
package app.map

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions

/**
 * 按 key 更新已有折线，不存在时新建
 */
internal class PolylineUpsert(
    private val owner: DronePositionTracker,
    private val key: String,
    private val points: ArrayList<Point>,
    private val sortKey: Int,
    private val width: Float,
    private val color: Int
) : Function0<Unit> {
    override fun invoke() {
        val parent = owner
        val polylines = parent.polylines
        val existingRaw = polylines[key]
        if (existingRaw == null) {
            // New lines are drawn at half the given width, so a width of 8 gives a 4.0 line.
            val opts = PolylineAnnotationOptions()
                .withLineWidth((width / 2).toDouble())
                .withLineColor(color)
                .withPoints(points)
                .withDraggable(false)
                .withLineSortKey(sortKey.toDouble())
            val manager = parent.lineManager
                ?: throw UninitializedPropertyAccessException("lateinit property lineManager has not been initialized")
            polylines[key] = manager.create(opts)
        } else if (existingRaw is PolylineAnnotation) {
            // An existing line only gets new points and sort key; width and color keep their
            // creation values. An entry that is not a PolylineAnnotation is left untouched.
            existingRaw.points = points
            existingRaw.lineSortKey = sortKey.toDouble()
            val manager = parent.lineManager
                ?: throw UninitializedPropertyAccessException("lateinit property lineManager has not been initialized")
            manager.update(existingRaw)
        }
    }
}
