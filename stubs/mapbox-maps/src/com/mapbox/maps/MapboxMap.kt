// Stand-in for the Mapbox Maps SDK's MapboxMap (the SDK is not served): keeps the loaded style and
// the camera, and projects between coordinates and view pixels with Web Mercator (256-pixel tiles,
// bearing and pitch not applied); the style loads at once.
package com.mapbox.maps

import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.StyleExtensionImpl
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

class MapboxMap internal constructor(private val view: MapView) {
    private var style: Style? = null
    private var center: Point = Point.fromLngLat(0.0, 0.0)
    private var zoom = 1.0
    private var bearing = 0.0

    /** Gesture listeners registered through the gestures plugin (com.mapbox.maps.plugin.gestures). */
    internal val mapClickListeners = ArrayList<com.mapbox.maps.plugin.gestures.OnMapClickListener>()
    private val cameraChangeListeners = ArrayList<() -> Unit>()

    val cameraState: CameraState
        get() = CameraState(center, EdgeInsets(0.0, 0.0, 0.0, 0.0), zoom, bearing, 0.0)

    /** Loads [styleExtension] into a new style and then calls [onStyleLoaded] with it. */
    fun loadStyle(styleExtension: StyleExtensionImpl, onStyleLoaded: (Style) -> Unit) {
        val loaded = Style(styleExtension.style)
        styleExtension.applyTo(loaded)
        style = loaded
        onStyleLoaded(loaded)
    }

    fun getStyle(): Style? = style

    fun setCamera(options: CameraOptions) {
        options.center?.let { center = it }
        options.zoom?.let { zoom = it }
        options.bearing?.let { bearing = it }
        for (listener in ArrayList(cameraChangeListeners)) listener()
    }

    /** Called after every camera change. */
    fun addOnCameraChangeListener(listener: () -> Unit) {
        cameraChangeListeners.add(listener)
    }

    fun pixelForCoordinate(point: Point): ScreenCoordinate {
        val scale = 256.0 * Math.pow(2.0, zoom)
        val x = (mercX(point.longitude()) - mercX(center.longitude())) * scale + view.width / 2.0
        val y = (mercY(point.latitude()) - mercY(center.latitude())) * scale + view.height / 2.0
        return ScreenCoordinate(x, y)
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val scale = 256.0 * Math.pow(2.0, zoom)
        val mx = mercX(center.longitude()) + (pixel.x - view.width / 2.0) / scale
        val my = mercY(center.latitude()) + (pixel.y - view.height / 2.0) / scale
        return Point.fromLngLat(mx * 360.0 - 180.0, latOf(my))
    }

    /** The camera that shows all [points] inside the view less [padding]. */
    fun cameraForCoordinates(points: List<Point>, padding: EdgeInsets, bearing: Double?, pitch: Double?): CameraOptions {
        if (points.isEmpty()) return CameraOptions.Builder().build()
        var minX = Double.MAX_VALUE; var maxX = -Double.MAX_VALUE
        var minY = Double.MAX_VALUE; var maxY = -Double.MAX_VALUE
        for (p in points) {
            minX = min(minX, mercX(p.longitude())); maxX = max(maxX, mercX(p.longitude()))
            minY = min(minY, mercY(p.latitude())); maxY = max(maxY, mercY(p.latitude()))
        }
        val w = max(1.0, view.width - padding.left - padding.right)
        val h = max(1.0, view.height - padding.top - padding.bottom)
        val spanX = max(maxX - minX, 1e-12)
        val spanY = max(maxY - minY, 1e-12)
        val fitZoom = min(log2(w / 256.0 / spanX), log2(h / 256.0 / spanY))
        val c = Point.fromLngLat((minX + maxX) / 2 * 360.0 - 180.0, latOf((minY + maxY) / 2))
        return CameraOptions.Builder().center(c).zoom(min(22.0, max(0.0, fitZoom))).bearing(bearing).build()
    }

    private fun mercX(lng: Double) = (lng + 180.0) / 360.0
    private fun mercY(lat: Double): Double {
        val r = lat * PI / 180.0
        return (1.0 - ln(tan(r) + 1.0 / kotlin.math.cos(r)) / PI) / 2.0
    }
    private fun latOf(y: Double) = atan(kotlin.math.sinh(PI * (1.0 - 2.0 * y))) * 180.0 / PI
}
