/*
 * Upserts one fill polygon per key in the controller's shared annotations map: an existing
 * PolygonAnnotation gets new rings from points.toPolygonRings() and is pushed through
 * fillManager.update, otherwise a non-draggable fill with the given colors and sort key is created
 * and stored.
 */
package app.map

import app.geo.toPolygonRings
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions

/**
 * Updates the polygon annotation stored under [key], or creates it when it does not exist yet.
 */
class PolygonFillUpsert(
    private val controller: MapController,
    private val key: String,
    private val points: ArrayList<Point>,
    private val outlineColor: Int,
    private val fillColor: Int,
    private val sortKey: Int
) : () -> Unit {
    override fun invoke() {
        val existing = controller.annotations[key]
        if (existing != null) {
            // Only the rings are refreshed; colors and sort key keep their creation values, and an
            // annotation of another type under the key blocks creation.
            if (existing is PolygonAnnotation) {
                existing.points = points.toPolygonRings()
                controller.fillManager.update(existing)
            }
            return
        }

        val options = PolygonAnnotationOptions()
            .withFillOutlineColor(outlineColor)
            .withFillColor(fillColor)
            .withPoints(points.toPolygonRings())
            .withDraggable(false)
            .withFillSortKey(sortKey.toDouble())
        controller.annotations[key] = controller.fillManager.create(options)
    }
}
