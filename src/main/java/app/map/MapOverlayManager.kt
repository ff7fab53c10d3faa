package app.map

import android.content.Context
import android.os.Bundle
import app.drone.BaseActivity
import app.geo.GeoPoint
import app.geometry.CurvePoint as PointOverlay
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Map backend interface plus listener fan-out and numbered index markers keyed "____<n>".
 */
abstract class MapOverlayManager(
    @JvmField
    val context: Context,
) {
    @JvmField
    var activity: BaseActivity? = null
    @JvmField
    var busy: Boolean = false

    @JvmField
    var paused: Boolean = false
    // number of numbered index markers currently shown
    @JvmField
    var pointCount: Int = 0
    @JvmField
    var dirty: Boolean = false
    abstract fun onCreate(bundle: Bundle?)
    abstract fun onPause()
    abstract fun onDestroy()
    abstract fun onStart()
    abstract fun onStop()
    abstract fun addMarker(key: String, lat: Double, lng: Double, label: String, color: Int, iconType: Int, offset: Float)
    abstract fun removePoint(key: String)
    abstract fun getDefaultWidth(): Float
    abstract fun createPointOverlay(lat: Double, lng: Double): PointOverlay
    abstract fun clearOverlays()
    abstract fun getSelectedPoint(): GeoPoint?
    abstract fun setPolylineVisible(name: String, visible: Boolean)
    abstract fun refreshOverlays()
    abstract fun drawPolyline(name: String, points: List<*>, strokeColor: Int, strokeWidth: Float, fillColor: Int, alpha: Int)
    abstract fun updatePolygon(width: Float, color: Int, name: String, points: List<*>)
    abstract fun addLabel(color: Int, name: String, text: String, visible: Boolean)
    abstract fun moveCameraTo(lat: Double, lng: Double)
    abstract fun findPointsNear(point: GeoPoint): ArrayList<String>
    abstract fun createPolyline(name: String, points: List<*>, color: Int, width: Float, zIndex: Int, closed: Boolean)
    abstract fun removeAllOverlays()
    abstract fun addImageMarker(name: String, lat: Double, lng: Double, iconId: Int, labelColorId: Int, labelTextSizeId: Int)
    abstract fun setPathPoints(points: List<*>)
    abstract fun addCircleAt(lat: Double, lng: Double, radius: Float)
    /** Fits the camera to [points] (the work screens' getMapCamera().setPoints). */
    abstract fun setPoints(points: List<GeoPoint>)

    /**
     * When on, the camera is centred on each location fix published in [events] (the work
     * screens' getMapController().setAutoCenter).
     */
    @JvmField
    var autoCenter: Boolean = false

    fun setAutoCenter(on: Boolean) {
        autoCenter = on
    }

    /** Back to the map's own behaviour: the camera no longer follows the location fixes. */
    fun reset() {
        autoCenter = false
    }
    /**
     * The phone's latest location fix not yet taken by the map screen's follow-phone mode (poll
     * takes it); every fix the backend publishes in [events] replaces it.
     */
    @JvmField
    val mapBounds: java.util.Queue<GeoPoint> = java.util.concurrent.LinkedBlockingQueue(1)

    /** The phone's location fixes; each one is also kept in [mapBounds]. */
    @JvmField
    val events: androidx.lifecycle.MutableLiveData<GeoPoint> = object : androidx.lifecycle.MutableLiveData<GeoPoint>() {
        override fun postValue(value: GeoPoint?) {
            mapBounds.clear()
            if (value != null) mapBounds.offer(value)
            super.postValue(value)
        }

        // Runs on the main thread (postValue lands here), where the backends may move the camera.
        override fun setValue(value: GeoPoint?) {
            super.setValue(value)
            if (value != null && autoCenter) moveCameraTo(value.lat, value.lng)
        }
    }

    /**
     * Saves the map state into [outState] with the screen's: the backends' onCreate(Bundle) is the
     * step that writes it ("noMove" and the map view's own state).
     */
    fun onSaveInstanceState(outState: Bundle) {
        onCreate(outState)
    }
    /**
     * Defaults to pin icons; the iconType from this factory is used for index markers.
     */
    @JvmField
    var iconFactory: GeofencingRequest = MarkerIconFactory(this, 0)
    @JvmField
    val shapes = ArrayList<ResultListener>()
    @JvmField
    val listeners = ArrayList<Any>()
    @JvmField
    val scaleListeners = ArrayList<BearingListener>()
    @JvmField
    val circles = ArrayList<StringListener>()
    @JvmField
    val markerListeners = ArrayList<KeyValueHandler>()
    /** Whether map taps reach [shapes]; the screens keep it on while any of them is registered. */
    @JvmField
    var mapClickEnabled: Boolean = false
    /** Whether markers may be dragged; the screens keep it on while any [markerListeners] is registered. */
    @JvmField
    var dragEnabled: Boolean = false
    /**
     * Polyline key to handle; insertion order is kept.
     */
    @JvmField
    val polylineByKey = LinkedHashMap<String, Any>()
    fun addDefaultPolyline(name: String, pts: List<*>) {
        createPolyline(name, pts, -0x10000, 3.0f, 100, false)
    }

    /**
     * Draws the lines [pts] holds in start/end pairs (the A/B navigation lines) as one line under
     * [name], through the points in order: each line, then the step to the next one.
     */
    fun drawMultiLines(name: String, pts: List<*>) {
        addDefaultPolyline(name, pts)
    }

    /** Back to the plain map (the manual work screen): the camera stops following, the numbered point markers go. */
    fun resetView() {
        reset()
        clearIndexMarkers()
    }

    fun notifyMapClick(point: GeoPoint?) {
        for (listener in shapes) {
            listener.onResult(point)
        }
    }

    fun notifyValueChanged(value: Float) {
        for (listener in scaleListeners) {
            listener.setHeading(value)
        }
    }

    fun updateBlock(name: String, block: List<*>) {
        updatePolygon(ColorDefaults.lineWidth, ColorDefaults.shadowColor, name, block)
    }

    fun addPolyline(name: String, pts: List<*>, color: Int, zIndex: Int, width: Float) {
        createPolyline(name, pts, color, width, zIndex, false)
    }

    fun notifyDragEnd(key: String?, point: GeoPoint?) {
        for (listener in markerListeners) {
            listener.onRemove(key, point)
        }
    }

    fun clearIndexMarkers() {
        // Relies on pointCount to match the markers on the map; it is reset after they are
        // removed.
        val count = this.pointCount
        for (i in 0 until count) {
            removePoint("____$i")
        }
        this.pointCount = 0
    }

    open fun onResume() {}

    fun notifySelected(key: String?) {
        for (listener in circles) {
            listener.onStringReceived(key)
        }
    }

    fun addLine(width: Float, color: Int, name: String, pts: List<*>) {
        createPolyline(name, pts, color, width, 100, false)
    }

    fun notifyDragStart(key: String?, point: GeoPoint?) {
        for (listener in markerListeners) {
            listener.onPut(key, point)
        }
    }

    /** A marker being dragged moved to [point] (between [notifyDragStart] and [notifyDragEnd]). */
    fun notifyDragging(key: String?, point: GeoPoint?) {
        for (listener in markerListeners) {
            listener.onGet(key, point)
        }
    }

    open fun onLowMemory() {}

    fun addBarrier(name: String, barrier: List<*>, showFill: Boolean) {
        drawPolyline(name, barrier, -1, if (showFill) ColorDefaults.lineWidth else 0.0f, ColorDefaults.fillColor, 30)
    }

    fun addSelectionListener(l: BearingListener) {
        scaleListeners.add(l)
    }

    fun notifyDrag(key: String?, point: GeoPoint?) {
        for (listener in markerListeners) {
            listener.onGet(key, point)
        }
    }

    fun showIndexMarkers(pts: List<GeoPoint>) {
        var i = 0
        for (point in pts) {
            // Labels are one-based while keys are zero-based: point 0 shows "1" under key "____0".
            val next = i + 1
            addMarker("____$i", point.lat, point.lng, next.toString(), ColorDefaults.gridColor, iconFactory.iconType, -0.6f)
            i = next
        }
        // remove markers left over from a longer previous list
        var size = pts.size
        val count = this.pointCount
        // 5 old markers and 3 new points remove "____3" and "____4".
        while (size < count) {
            removePoint("____$size")
            size++
        }
        this.pointCount = pts.size
    }

    companion object {
        @JvmStatic
        fun addRouteLine(n_: MapOverlayManager, name: String, block: List<*>, z1: Boolean) {
            n_.drawPolyline(name, block, -1, if (z1) ColorDefaults.lineWidth else 0.0f, ColorDefaults.shadowColor, 10)
        }

        @JvmStatic
        fun addPolylineDefaultWidth(n_: MapOverlayManager, s: String, list: List<*>, i: Int, f: Float, mask: Int) {
            var width = f
            // Bit 0x10 of mask forces width 3 and ignores f.
            if ((mask and 0x10) != 0) {
                width = 3.0f
            }
            n_.addPolyline(s, list, i, 100, width)
        }

        // index markers are keyed "____" followed by their position
        @JvmStatic
        fun parseIndexKey(name: String): Int {
            try {
                if (name.startsWith("____")) {
                    val substring = name.substring(4)
                    // A prefixed name with a non-numeric tail, such as "____x", falls through to
                    // -1, as does any name without the prefix.
                    return substring.toInt()
                }
            } catch (e: NumberFormatException) {
            }
            return -1
        }
    }
}
