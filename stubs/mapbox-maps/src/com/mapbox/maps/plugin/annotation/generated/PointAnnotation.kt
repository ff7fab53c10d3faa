// Stand-in for the Mapbox Maps SDK's point annotations (the SDK is not served): the manager keeps
// the annotations it creates with their settings; nothing is drawn.
package com.mapbox.maps.plugin.annotation.generated

import com.google.gson.JsonElement
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor

class PointAnnotation internal constructor(val id: Long, var point: Point) {
    var iconImage: String? = null
    var iconAnchor: IconAnchor? = null
    var symbolSortKey: Double? = null
    var textField: String? = null
    var textSize: Double? = null
    var textColorInt: Int? = null
    var textAnchor: TextAnchor? = null
    var textOffset: List<Double>? = null
    var isDraggable: Boolean = false
    var iconRotate: Double? = null
    private var data: JsonElement? = null

    fun getData(): JsonElement? = data

    fun setData(value: JsonElement?) {
        data = value
    }
}

class PointAnnotationOptions {
    private var point: Point? = null
    private var iconImage: String? = null
    private var iconAnchor: IconAnchor? = null
    private var data: JsonElement? = null
    private var draggable = false
    private var symbolSortKey: Double? = null
    private var textField: String? = null
    private var textSize: Double? = null
    private var textColor: Int? = null
    private var textAnchor: TextAnchor? = null
    private var textOffset: List<Double>? = null
    private var iconRotate: Double? = null

    fun withPoint(value: Point) = apply { point = value }
    fun withIconImage(value: String) = apply { iconImage = value }
    fun withIconAnchor(value: IconAnchor) = apply { iconAnchor = value }
    fun withIconRotate(value: Double) = apply { iconRotate = value }
    fun withData(value: JsonElement) = apply { data = value }
    fun withDraggable(value: Boolean) = apply { draggable = value }
    fun withSymbolSortKey(value: Double) = apply { symbolSortKey = value }
    fun withTextField(value: String) = apply { textField = value }
    fun withTextSize(value: Double) = apply { textSize = value }
    fun withTextColor(value: Int) = apply { textColor = value }
    fun withTextAnchor(value: TextAnchor) = apply { textAnchor = value }
    fun withTextOffset(value: List<Double>) = apply { textOffset = value }

    fun getPoint(): Point? = point

    internal fun build(id: Long): PointAnnotation {
        val p = point ?: throw IllegalArgumentException("point is required")
        return PointAnnotation(id, p).also {
            it.iconImage = iconImage
            it.iconAnchor = iconAnchor
            it.iconRotate = iconRotate
            it.setData(data)
            it.isDraggable = draggable
            it.symbolSortKey = symbolSortKey
            it.textField = textField
            it.textSize = textSize
            it.textColorInt = textColor
            it.textAnchor = textAnchor
            it.textOffset = textOffset
        }
    }
}

class PointAnnotationManager {
    private var nextId = 0L
    val annotations = ArrayList<PointAnnotation>()
    private val clickListeners = ArrayList<OnPointAnnotationClickListener>()
    private val dragListeners = ArrayList<OnPointAnnotationDragListener>()

    fun addClickListener(listener: OnPointAnnotationClickListener) {
        clickListeners.add(listener)
    }

    fun addDragListener(listener: OnPointAnnotationDragListener) {
        dragListeners.add(listener)
    }

    /** Delivers a tap on [annotation] to the click listeners until one consumes it. */
    fun performClick(annotation: PointAnnotation): Boolean = clickListeners.any { it.onAnnotationClick(annotation) }

    /** Moves a draggable [annotation] to [to] the way a drag gesture does: started, drag, finished. */
    fun performDrag(annotation: PointAnnotation, to: Point) {
        if (!annotation.isDraggable) return
        dragListeners.forEach { it.onAnnotationDragStarted(annotation) }
        annotation.point = to
        dragListeners.forEach { it.onAnnotationDrag(annotation) }
        dragListeners.forEach { it.onAnnotationDragFinished(annotation) }
    }

    fun create(options: PointAnnotationOptions): PointAnnotation =
        options.build(nextId++).also { annotations.add(it) }

    /**
     * The SDK's update pushes the annotation's changed properties to the map. This stub draws
     * nothing, so it only checks that the id belongs to an annotation this manager still holds,
     * and throws IllegalArgumentException when it does not.
     */
    fun update(annotation: PointAnnotation) {
        if (annotations.none { it.id == annotation.id }) throw IllegalArgumentException("unknown annotation")
    }

    fun delete(annotation: PointAnnotation) {
        annotations.removeAll { it.id == annotation.id }
    }

    fun deleteAll() = annotations.clear()
}

fun interface OnPointAnnotationClickListener {
    /** true when the click was consumed. */
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

interface OnPointAnnotationDragListener {
    fun onAnnotationDragStarted(annotation: PointAnnotation)
    fun onAnnotationDrag(annotation: PointAnnotation)
    fun onAnnotationDragFinished(annotation: PointAnnotation)
}
