// Stand-in for the Mapbox Maps SDK's polygon (fill) annotations (the SDK is not served): the
// manager keeps the annotations it creates with their settings; nothing is drawn.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point

class PolygonAnnotation internal constructor(val id: Long, var points: List<List<Point>>) {
    var fillColorInt: Int? = null
    var fillOutlineColorInt: Int? = null
    var fillSortKey: Double? = null
    var fillOpacity: Double? = null
    var isDraggable: Boolean = false
}

class PolygonAnnotationOptions {
    private var points: List<List<Point>> = emptyList()
    private var fillColor: Int? = null
    private var fillOutlineColor: Int? = null
    private var fillSortKey: Double? = null
    private var fillOpacity: Double? = null
    private var draggable = false

    fun withPoints(value: List<List<Point>>) = apply { points = value }
    fun withFillColor(value: Int) = apply { fillColor = value }
    fun withFillOutlineColor(value: Int) = apply { fillOutlineColor = value }
    fun withFillSortKey(value: Double) = apply { fillSortKey = value }
    fun withFillOpacity(value: Double) = apply { fillOpacity = value }
    fun withDraggable(value: Boolean) = apply { draggable = value }

    internal fun build(id: Long) = PolygonAnnotation(id, points).also {
        it.fillColorInt = fillColor
        it.fillOutlineColorInt = fillOutlineColor
        it.fillSortKey = fillSortKey
        it.fillOpacity = fillOpacity
        it.isDraggable = draggable
    }
}

class PolygonAnnotationManager {
    private var nextId = 0L
    val annotations = ArrayList<PolygonAnnotation>()

    fun create(options: PolygonAnnotationOptions): PolygonAnnotation =
        options.build(nextId++).also { annotations.add(it) }

    /**
     * The SDK's update redraws the polygon with its new settings. Here it only checks that the id
     * is still held, and throws IllegalArgumentException when it is not.
     */
    fun update(annotation: PolygonAnnotation) {
        if (annotations.none { it.id == annotation.id }) throw IllegalArgumentException("unknown annotation")
    }

    fun delete(annotation: PolygonAnnotation) {
        annotations.removeAll { it.id == annotation.id }
    }

    fun deleteAll() = annotations.clear()
}
