/*
 * Upserts one fill polygon per key like PolygonFillUpsert, except that the ring list is handed to
 * the annotation as given, the outline is white and the sort key is fixed.
 */
package app.map

import android.graphics.Color
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions

/**
 * Updates the polygon annotation stored under [key], or creates it with a white outline
 * when it does not exist yet.
 */
class SimplePolygonFillUpsert(
    private val controller: MapController,
    private val key: String,
    private val points: ArrayList<List<Point>>,
    private val fillColor: Int
) : () -> Unit {
    override fun invoke() {
        val existing = controller.annotations[key]
        if (existing != null) {
            if (existing is PolygonAnnotation) {
                // The caller's ring list is assigned directly; fill color is not changed on
                // update.
                existing.points = points
                controller.fillManager.update(existing)
            }
            return
        }

        val options = PolygonAnnotationOptions()
            .withFillOutlineColor(Color.WHITE)
            .withFillColor(fillColor)
            .withPoints(points)
            .withDraggable(false)
            .withFillSortKey(10.0)
        controller.annotations[key] = controller.fillManager.create(options)
    }
}
