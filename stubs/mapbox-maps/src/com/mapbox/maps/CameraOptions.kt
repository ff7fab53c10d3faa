// Stand-in for the Mapbox Maps SDK's camera value types (CameraOptions, CameraState, EdgeInsets,
// ScreenCoordinate; the SDK is not served): plain values, as the SDK defines them.
package com.mapbox.maps

import com.mapbox.geojson.Point

/** A camera change: each field left null keeps the current value. */
class CameraOptions private constructor(
    val center: Point?,
    val zoom: Double?,
    val bearing: Double?,
    val padding: EdgeInsets?,
) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var bearing: Double? = null
        private var padding: EdgeInsets? = null
        fun center(value: Point?) = apply { center = value }
        fun zoom(value: Double?) = apply { zoom = value }
        fun bearing(value: Double?) = apply { bearing = value }
        fun padding(value: EdgeInsets?) = apply { padding = value }
        fun build() = CameraOptions(center, zoom, bearing, padding)
    }
}

/** Where the camera is now. */
class CameraState(
    val center: Point,
    val padding: EdgeInsets,
    val zoom: Double,
    val bearing: Double,
    val pitch: Double,
)

/** Insets in pixels. */
data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

/** A position on the map view, in pixels from its top-left corner. */
data class ScreenCoordinate(val x: Double, val y: Double)
