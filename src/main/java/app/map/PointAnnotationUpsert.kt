/*
 * Moves and restyles, or creates, one map symbol each time the function is invoked, keyed in the
 * controller's shared annotations map. A PointAnnotation already stored under the key is updated
 * through symbolManager; when nothing is stored, options are built, created and the result is
 * stored under the key. The icon name is resolved from controller.mapStyle on every call.
 */
package app.map

import android.graphics.Color
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions

/**
 * Updates the point annotation stored under [key], or creates it when it does not exist yet.
 * An [anchorMode] of 1 anchors icon and label at the bottom, 0 centers them.
 */
class PointAnnotationUpsert(
    private val controller: MapController,
    private val key: String,
    private val latitude: Double,
    private val longitude: Double,
    private val sortKey: Int,
    private val iconImageProvider: (Style) -> String,
    private val anchorMode: Int,
    private val label: String,
    private val labelOffset: Double?
) : () -> Unit {
    override fun invoke() {
        val existing = controller.annotations[key]
        val targetPoint = Point.fromLngLat(longitude, latitude)
        if (existing != null) {
            // An annotation of another type under this key is left unchanged and nothing is
            // created. Only point, sort key and icon change here; label, anchors and draggable
            // keep their creation values.
            if (existing is PointAnnotation) {
                existing.point = targetPoint
                existing.symbolSortKey = sortKey.toDouble()
                existing.iconImage = iconImageProvider.invoke(controller.mapStyle)
                controller.symbolManager.update(existing)
            }
            return
        }

        val options = PointAnnotationOptions()
            .withPoint(targetPoint)
            .withIconAnchor(if (anchorMode == 1) IconAnchor.BOTTOM else IconAnchor.CENTER)
            .withData(controller.gson.toJsonTree(key))
            .withDraggable(controller.draggable)
            .withSymbolSortKey(sortKey.toDouble())
        if (!label.isBlank()) {
            // The with calls return the same builder, so these text settings land on options
            // itself.
            val textOptions = options
                .withTextField(label)
                .withTextSize(14.0)
                .withTextColor(Color.WHITE)
            // Any anchorMode other than 0 or 1 centers the icon and leaves the text anchor unset.
            when (anchorMode) {
                0 -> textOptions.withTextAnchor(TextAnchor.CENTER)
                1 -> {
                    textOptions.withTextAnchor(TextAnchor.BOTTOM)
                    // With no labelOffset given, the label is shifted by (0.0, -0.6).
                    textOptions.withTextOffset(listOf(0.0, labelOffset ?: -0.6))
                }
            }
        }
        options.withIconImage(iconImageProvider.invoke(controller.mapStyle))
        controller.annotations[key] = controller.symbolManager.create(options)
    }
}
