// Stand-in for the Mapbox Maps SDK's polyline annotations (the SDK is not served): the manager
// keeps the annotations it creates with their settings; nothing is drawn.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point

class PolylineAnnotation internal constructor(val id: Long, var points: List<Point>) {
    var lineColorInt: Int? = null
    var lineWidth: Double? = null
    var lineSortKey: Double? = null
    var isDraggable: Boolean = false
}

class PolylineAnnotationOptions {
    private var points: List<Point> = emptyList()
    private var lineColor: Int? = null
    private var lineWidth: Double? = null
    private var lineSortKey: Double? = null
    private var draggable = false

    fun withPoints(value: List<Point>) = apply { points = value }
    fun withLineColor(value: Int) = apply { lineColor = value }
    fun withLineWidth(value: Double) = apply { lineWidth = value }
    fun withLineSortKey(value: Double) = apply { lineSortKey = value }
    fun withDraggable(value: Boolean) = apply { draggable = value }

    internal fun build(id: Long) = PolylineAnnotation(id, points).also {
        it.lineColorInt = lineColor
        it.lineWidth = lineWidth
        it.lineSortKey = lineSortKey
        it.isDraggable = draggable
    }
}

class PolylineAnnotationManager {
    private var nextId = 0L
    val annotations = ArrayList<PolylineAnnotation>()

    fun create(options: PolylineAnnotationOptions): PolylineAnnotation =
        options.build(nextId++).also { annotations.add(it) }

    /**
     * The SDK's update redraws the line with its new settings. Here it only checks that the id is
     * still held, and throws IllegalArgumentException when it is not.
     */
    fun update(annotation: PolylineAnnotation) {
        if (annotations.none { it.id == annotation.id }) throw IllegalArgumentException("unknown annotation")
    }

    fun delete(annotation: PolylineAnnotation) {
        annotations.removeAll { it.id == annotation.id }
    }

    fun deleteAll() = annotations.clear()
}
