/*
 * Hosts a Naver MapView inside the given FrameLayout and keeps named map overlays (markers,
 * polygons, polylines and circles) in polylineByKey, with each shape's bounding box in
 * overlayBounds. Work that needs the NaverMap goes through runWhenReady, which queues it in
 * pendingActions until onMapReady stores the map and replays the queue in order. Drawing methods
 * create an overlay under a name or update the one already there. removePoint and clearOverlays
 * detach overlays and drop their entries from both maps. Camera fitting reads overlayBounds, and
 * location fixes center the camera once and are posted to events.
 */
package app.map

import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PointF
import android.location.Location
import android.os.Bundle
import android.widget.FrameLayout
import app.core.ClientHelper
import app.dispatch.DispatchLambda
import app.drone.BaseActivity
import app.geo.LatLng2
import app.geo.Projection
import app.geometry.CurvePoint
import app.util.HeadersBuilder
import com.naver.maps.geometry.LatLng
import com.naver.maps.geometry.LatLngBounds
import com.naver.maps.map.CameraPosition
import com.naver.maps.map.NaverMap
import com.naver.maps.map.internal.FileSource
import com.naver.maps.map.overlay.CircleOverlay
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.overlay.PolygonOverlay
import com.naver.maps.map.overlay.PolylineOverlay
import com.naver.maps.map.renderer.MapRenderer
import location.LocationTracker

/**
 * defaults must be a BaseActivity, because init casts it at once and throws ClassCastException
 * otherwise. readyCallback is only handed to the LocationTracker that onMapReady builds when
 * followLocation is true.
 */
class MarkerManager(
    val readyCallback: BaseActivity,
    layout: FrameLayout,
    val followLocation: Boolean,
    savedState: Bundle?,
    defaults: EventCallback,
) : MapOverlayManager(layout.context), com.naver.maps.map.OnMapReadyCallback, NaverMap.OnLocationChangeListener, com.naver.maps.map.n_2 {

    var naverMap: NaverMap? = null
    var mapOverlay: com.naver.maps.map.overlay.e_2? = null
    val mapView: com.naver.maps.map.MapView
    /**
     * Bounding box per shape name, written by drawPolyline, updatePolygon and createPolyline and
     * read by setPathPoints and removeAllOverlays. Markers get no entry, so fitting uses their
     * position instead.
     */
    val overlayBounds = LinkedHashMap<String, LatLngBounds>()

    /**
     * Builds the map view, restores the paused flag from the "noMove" key that onCreate writes,
     * makes the view fill the layout and hands saved delegate values back to it before asking for
     * the map. If the delegate already holds a map, onMapReady runs right away; otherwise this
     * object is added to the delegate's list to be called later.
     */
    init {
        mapView = com.naver.maps.map.MapView(layout.context)
        if (savedState != null) {
            paused = savedState.getBoolean("noMove")
        }
        activity = defaults as BaseActivity
        mapView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        layout.addView(mapView)
        mapView.setBackgroundColor(0)
        val mapDelegate = mapView.this_
        if (savedState != null) {
            if (savedState.containsKey("MapViewDelegate01")) {
                mapDelegate.break_ = savedState.getInt("MapViewDelegate01")
                val renderer: MapRenderer? = mapDelegate.goto_
                if (renderer != null) {
                    renderer.queueEvent(com.naver.maps.map.H_2(mapDelegate, renderer))
                }
            }
            if (savedState.getBoolean("MapViewDelegate00")) {
                mapDelegate.catch_ = savedState
            }
        }
        val readyDelegate = mapView.this_
        val readyMap = readyDelegate.class_
        if (readyMap != null) {
            onMapReady(readyMap)
        } else {
            readyDelegate.for_.add(this@MarkerManager)
        }
    }

    /**
     * Actions handed to runWhenReady before the map exists; onMapReady runs them in the order they
     * were added and then clears the list.
     */
    val pendingActions = ArrayList<(NaverMap) -> Any?>()

    /**
     * Saves state rather than creating it. The bundle must be non-null (the !! throws on null); it
     * receives the paused flag under "noMove", which init reads back, and then the map view's own
     * state.
     */
    override fun onCreate(outState: Bundle?) {
        outState!!.putBoolean("noMove", paused)
        mapView.onSaveInstanceState(outState)
    }

    override fun onPause() {
        val mapDelegate = mapView.this_
        // The receiver is registered only when the counter is zero, and the counter is then
        // raised, so repeated calls register it once while the count keeps growing.
        val monitor = com.naver.maps.map.internal.net.o_2.if_(mapDelegate.new_)
        if (monitor.new_ == 0) {
            monitor.if_.registerReceiver(
                com.naver.maps.map.internal.net.o_2.try_,
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            )
        }
        monitor.new_++
        FileSource.if_(mapDelegate.new_).for_()
        val readyMap = mapDelegate.class_
        if (readyMap != null) {
            readyMap.for_()
        }
        val renderer: MapRenderer? = mapDelegate.goto_
        if (renderer != null) {
            renderer.case_()
        }
    }

    override fun onDestroy() {
        mapView.onDestroy()
    }

    /**
     * Markers added here sit at z-index 200, which addLabel can raise to 210.
     */
    override fun addMarker(
        name: String,
        lat: Double,
        lng: Double,
        letter: String,
        color: Int,
        anchor: Int,
        scale: Float,
    ) {
        upsertMarker(name, lat, lng, 200, anchor, MarkerStyleAction(this, color, letter, anchor, scale))
    }

    /**
     * Reuses the Marker already stored under name: it is moved and gets a new z-index and icon,
     * but keeps its anchor, so anchorMode only applies when a new marker is made. A name that
     * holds a non-marker overlay also gets a new Marker. anchorMode 0 centers the icon on the
     * point, 1 puts its bottom middle on the point, and any other value keeps the default anchor.
     */
    fun upsertMarker(
        name: String,
        lat: Double,
        lng: Double,
        zIndex: Int,
        anchorMode: Int,
        style: (Marker) -> Any?,
    ) {
        val overlays = polylineByKey
        val existing = overlays[name]
        val position = LatLng(lat, lng)

        if (existing != null && existing is Marker) {
            existing.setPosition(position)
            existing.setZIndex(zIndex)
            // The style function receives the marker and its result becomes the icon; a result
            // that is neither an OverlayImage nor null throws ClassCastException.
            existing.setIcon(style.invoke(existing) as OverlayImage?)
        } else {
            Marker().apply {
                case_ = Marker.DEFAULT_ANCHOR
                // The default icon is set first and then replaced by the style result, so the
                // style function sees a marker that already has an icon.
                setIcon(Marker.DEFAULT_ICON)
                setPosition(position)
                setIcon(style.invoke(this) as OverlayImage?)
                setZIndex(zIndex)
                when (anchorMode) {
                    0 -> setAnchor(PointF(0.5f, 0.5f))
                    1 -> setAnchor(PointF(0.5f, 1.0f))
                }
                // The new marker is passed on through runWhenReady, so that step waits until the
                // map exists.
                runWhenReady(MultiActionLambda(1, this, this@MarkerManager, name))
            }
        }
    }

    /**
     * Image markers are always centered (anchorMode 0). styleZIndex goes to the style function,
     * while zIndex becomes the marker's own z-index.
     */
    override fun addImageMarker(name: String, lat: Double, lng: Double, styleZIndex: Int, zIndex: Int, extra: Int) {
        upsertMarker(name, lat, lng, zIndex, 0, MarkerZIndexSetter(styleZIndex))
    }

    // Runs the action now if the map is ready, otherwise queues it until onMapReady.
    fun runWhenReady(transformer: (NaverMap) -> Any?) {
        val map = naverMap
        if (map == null) {
            pendingActions.add(transformer)
        } else {
            transformer.invoke(map)
        }
    }

    override fun onMapReady(map: NaverMap) {
        // The map is stored before the queue is replayed. A runWhenReady call made by a queued
        // action therefore runs at once instead of adding to pendingActions while the list is
        // being iterated.
        this.naverMap = map
        val callback = this.activity
        // The activity must also be an EventCallback, since the cast throws otherwise.
        if (callback != null) {
            (callback as EventCallback).onCanvasCreated(this)
        }
        map.mapType = NaverMap.MapType.Hybrid
        map.uiSettings.run {
            isCompassEnabled = false
            isScaleBarEnabled = false
        }
        map.native_ = this
        map.public_ = this
        map.case_.for_.add(this)

        if (followLocation) {
            map.locationOverlay.setVisible(true)
            // A fresh tracker is always a different object from the current one, so the swap below
            // always runs. The older tracker is stopped and the new one started only when the
            // tracking mode is not None, and the new one is installed either way.
            val tracker = LocationTracker(readyCallback)
            map.this_.let { mapState ->
                val current = mapState.else_
                if (current !== tracker) {
                    if (mapState.try_ != com.naver.maps.map.LocationTrackingMode.None) {
                        if (current != null) {
                            current.stopTracking()
                        }
                        tracker.mapHolder = mapState.new_
                        if (!tracker.tracking) {
                            tracker.handler.run()
                        }
                    }
                    mapState.else_ = tracker
                    map.class_()
                }
                if (mapState.if_(com.naver.maps.map.LocationTrackingMode.NoFollow)) {
                    map.class_()
                }
                // Registers for location changes and replays the last known fix, if there is one,
                // so the camera can center without waiting for the next update.
                mapState.for_.add(this@MarkerManager)
                mapState.goto_?.let { onLocationChange(it) }
            }
        }

        for (action in pendingActions) {
            action.invoke(map)
        }
        pendingActions.clear()
    }

    override fun refreshOverlays() {
        mapView.onResume()
    }

    override fun drawPolyline(
        name: String,
        block: List<*>,
        color: Int,
        strokeWidth: Float,
        fillColor: Int,
        zIndex: Int,
    ) {
        // Despite the name, this draws a filled PolygonOverlay. Fewer than three points cannot
        // form a polygon, so the named overlay is removed instead; for example, two points remove
        // it.
        if (block.size < 3) {
            removePoint(name)
            return
        }
        // The cast is unchecked; an element that is not a LatLng2 throws ClassCastException inside
        // toLatLngs.
        val coords = toLatLngs(block as List<LatLng2>)
        val overlays = polylineByKey
        val existing = overlays[name]
        // An existing polygon only gets new points and a new outline width; its colors and z-index
        // stay as they were first created.
        if (existing != null && existing is PolygonOverlay) {
            existing.setCoords(coords)
            existing.setOutlineWidth(strokeWidth.toInt())
        } else {
            val polygon = PolygonOverlay()
            polygon.setOutlineWidth(strokeWidth.toInt())
            polygon.setOutlineColor(color)
            polygon.setColor(fillColor)
            polygon.setCoords(coords)
            polygon.setZIndex(zIndex)
            runWhenReady(PolygonOverlayAdder(polygon, this, name, 0))
        }
        // Bounds are stored even while the overlay still waits for the map, so camera fitting can
        // already use them.
        overlayBounds[name] = boundsOf(coords)
    }

    // The first ring is the outline, later rings with at least three points become holes.
    override fun updatePolygon(width: Float, fillColor: Int, name: String, block: List<*>) {
        // Every ring is converted, including rings later skipped for having fewer than three
        // points.
        val converted = ArrayList<List<LatLng>>()
        for (ring in block) {
            converted.add(toLatLngs(ring as List<LatLng2>))
        }
        val overlays = polylineByKey
        val existing = overlays[name]
        if (existing != null && existing is PolygonOverlay) {
            val holes = ArrayList<List<LatLng>>()
            var index = 0
            for (ring in converted) {
                if (index == 0) {
                    existing.setCoords(ring)
                } else if (ring.size >= 3) {
                    holes.add(ring)
                }
                index++
            }
            // Holes are set only when at least one ring qualifies, so an update with none leaves
            // the polygon's current holes in place.
            if (holes.isNotEmpty()) {
                existing.setHoles(holes)
            }
        } else {
            val holes = ArrayList<List<LatLng>>()
            var index = 0
            for (ring in converted) {
                if (index > 0 && ring.size >= 3) {
                    holes.add(ring)
                }
                index++
            }
            val polygon = PolygonOverlay()
            polygon.setOutlineWidth(width.toInt())
            polygon.setOutlineColor(-1)
            polygon.setColor(fillColor)
            // An empty block throws IndexOutOfBoundsException here; in the update branch it throws
            // at the bounds line below.
            polygon.setCoords(converted[0])
            polygon.setZIndex(10)
            if (holes.isNotEmpty()) {
                polygon.setHoles(holes)
            }
            // Assigned from naverMap, which is null before the map is ready.
            polygon.map = naverMap
            runWhenReady(PolygonOverlayAdder(polygon, this, name, 1))
        }
        // Bounds come from the outline ring only.
        overlayBounds[name] = boundsOf(converted[0])
    }

    override fun createPolyline(
        name: String,
        pts: List<*>,
        color: Int,
        strokeWidth: Float,
        zIndex: Int,
        closed: Boolean,
    ) {
        // A line needs at least two points; with fewer, the named overlay is removed instead.
        if (pts.size < 2) {
            removePoint(name)
            return
        }
        val coords = toLatLngs(pts as List<LatLng2>)
        if (closed) {
            // Closing appends the first point again, so points A, B, C become A, B, C, A. This
            // relies on toLatLngs returning a mutable list.
            coords.add(coords[0])
        }
        val overlays = polylineByKey
        val existing = overlays[name]
        // An existing polyline only gets its new points; z-index, width and color stay as they
        // were first created.
        if (existing != null && existing is PolylineOverlay) {
            existing.setCoords(coords)
        } else {
            val polyline = PolylineOverlay()
            polyline.try_ = emptyList()
            polyline.setZIndex(zIndex)
            polyline.setWidth(strokeWidth.toInt())
            polyline.setColor(color)
            polyline.setCoords(coords)
            runWhenReady(MultiActionLambda(polyline, this, name, 0))
        }
        overlayBounds[name] = boundsOf(coords)
    }

    // Fits the camera to the shapes with the given names.
    override fun setPathPoints(names: List<*>) {
        // count ends as the number of names that hold a polygon, polyline or circle, because every
        // other name is decremented and then incremented back. For example, a polygon, a marker
        // and an unknown name give 1. The camera moves only when count is above zero.
        var count = 0
        val builder = HeadersBuilder(1, false)

        for (name in names as List<String>) {
            val overlay = polylineByKey[name]
            if (overlay is PolygonOverlay || overlay is PolylineOverlay || overlay is CircleOverlay) {
                val bounds = overlayBounds[name]
                if (bounds != null) {
                    builder.include(bounds.southWest)
                    builder.include(bounds.northEast)
                }
            } else {
                count--
            }
            count++
        }

        if (count > 0) {
            val bounds = builder.build()
            val update = com.naver.maps.map.v_2(bounds, 100, 100, 100, 100)
            runWhenReady(DispatchLambda(this, 2, update))
        }
    }

    // Fits the camera to the points with 100 padding, as setPathPoints does; a single point is only
    // centred.
    override fun setPoints(points: List<LatLng2>) {
        // An empty list leaves the camera alone.
        if (points.size == 1) moveCameraTo(points[0].latitude, points[0].longitude)
        if (points.size > 1) {
            val update = com.naver.maps.map.v_2(boundsOf(toLatLngs(points)), 100, 100, 100, 100)
            runWhenReady(DispatchLambda(this, 2, update))
        }
    }

    /**
     * Moves the camera rather than drawing a circle. It builds the same parameters as
     * moveCameraTo, and also sets 18.0 where onLocationChange sets 15.0 and NaN in the field after
     * it.
     */
    override fun addCircleAt(lat: Double, lng: Double, radius: Float) {
        val position = LatLng(lat, lng)
        val params = com.naver.maps.map.CameraUpdateParams()
        params.if_ = position
        params.for_ = null
        params.new_ = 18.0
        params.try_ = Double.NaN
        val update = com.naver.maps.map.e_2(0, params)
        runWhenReady(DispatchLambda(this, 2, update))
    }

    /**
     * Only polygons and circles react. Visible lifts them to z-index 20 with the highlight colors;
     * hidden drops them to 10 with outline -1, the outline and z-index that updatePolygon gives
     * new polygons. Markers and polylines are left unchanged.
     */
    override fun setPolylineVisible(name: String, visible: Boolean) {
        val overlay = polylineByKey[name]
        if (overlay is PolygonOverlay) {
            val polygon = overlay as PolygonOverlay
            polygon.setColor(if (visible) ColorDefaults.axisColor else ColorDefaults.fillColor)
            polygon.setOutlineColor(if (visible) ColorDefaults.errorColor else -1)
            polygon.setZIndex(if (visible) 20 else 10)
        } else if (overlay is CircleOverlay) {
            val circle = overlay as CircleOverlay
            circle.setColor(if (visible) ColorDefaults.axisColor else ColorDefaults.fillColor)
            circle.setOutlineColor(if (visible) ColorDefaults.errorColor else -1)
            circle.setZIndex(if (visible) 20 else 10)
        }
    }

    override fun createPointOverlay(lat: Double, lng: Double): CurvePoint {
        // Before the map is ready, the fixed point (-1000, -1000) is returned instead of a
        // projected one.
        val map = naverMap ?: return CurvePoint(-1000.0, -1000.0)
        // Converts the coordinate to a screen location through the map's projection.
        val pointF = map.projection.toScreenLocation(LatLng(lat, lng))
        return CurvePoint(pointF.x.toDouble(), pointF.y.toDouble())
    }

    // Names of the polygons and circles that contain the given point.
    override fun findPointsNear(point: LatLng2): ArrayList<String> {
        val hits = ArrayList<String>()
        val projection = Projection()

        for (entry in polylineByKey) {
            val name = entry.key
            val overlay = entry.value
            val contains = when {
                overlay is PolygonOverlay -> {
                    val polygon = overlay
                    // The polygon's corners and the tested point are both built longitude first,
                    // so the test stays consistent. Only the outer coordinates are passed, so a
                    // point inside a hole still counts as contained.
                    val poly = ClientHelper(
                        polygon.getCoords().map { CurvePoint(it.longitude, it.latitude) }
                    )
                    poly.containsPoint(CurvePoint(point.longitude, point.latitude))
                }
                overlay is CircleOverlay -> {
                    val circle = overlay as CircleOverlay
                    // A circle matches when the projected point lies closer to the projected
                    // center than the circle's radius.
                    val origin = projection.project(point.latitude, point.longitude)
                    val center = circle.getCenter()
                    origin.distanceTo(projection.project(center.latitude, center.longitude)) < circle.getRadius()
                }
                else -> false
            }
            if (contains) {
                hits.add(name)
            }
        }
        return hits
    }

    override fun moveCameraTo(lat: Double, lng: Double) {
        val position = LatLng(lat, lng)
        val params = com.naver.maps.map.CameraUpdateParams()
        params.if_ = position
        params.for_ = null
        val update = com.naver.maps.map.e_2(0, params)
        runWhenReady(DispatchLambda(this, 2, update))
    }

    // Centers on the first fix only, unless the camera position was restored.
    override fun onLocationChange(location: Location) {
        // Fixes that arrive before the map is ready are dropped entirely, including the post to
        // events.
        val map = naverMap ?: return
        // busy makes this block run once per instance. The first fix centers the camera unless
        // paused is already set, for example restored from "noMove". It then sets paused so that
        // saved state keeps the camera from centering again.
        if (!busy) {
            if (!paused) {
                val position = LatLng(location.latitude, location.longitude)
                val params = com.naver.maps.map.CameraUpdateParams()
                params.if_ = position
                params.for_ = null
                params.new_ = 15.0
                params.try_ = Double.NaN
                map.moveCamera(com.naver.maps.map.e_2(0, params))
                paused = true
            }
            busy = true
        }
        // Every fix after the map is ready is posted, whether or not the camera moved.
        events.postValue(LatLng2(location.latitude, location.longitude))
    }

    /**
     * Only markers react. The color's alpha becomes the marker alpha and its RGB becomes the tint:
     * 0x80FF0000 gives alpha 128/255, about 0.50, and opaque red. fitMapBounds raises the marker
     * to z-index 210, above the 200 that addMarker uses.
     */
    override fun addLabel(color: Int, name: String, letter: String, fitMapBounds: Boolean) {
        val overlay = polylineByKey[name]
        if (overlay != null && overlay is Marker) {
            val pair = splitColorAlpha(color)
            val alpha = pair.first
            val rgb = pair.second
            val marker = overlay as Marker
            marker.setIconTintColor(rgb)
            marker.setAlpha(alpha)
            marker.setZIndex(if (fitMapBounds) 210 else 200)
        }
    }

    /**
     * Unknown names do nothing. A found overlay is detached by clearing its map, and then both the
     * overlay and its bounds are dropped.
     */
    override fun removePoint(name: String) {
        val overlays = polylineByKey
        val overlay = overlays[name]
        when (overlay) {
            is PolygonOverlay -> overlay.map = null
            is PolylineOverlay -> overlay.map = null
            is CircleOverlay -> overlay.map = null
            is Marker -> overlay.map = null
        }
        overlays.remove(name)
        overlayBounds.remove(name)
    }

    // Fits the camera to every shape and marker on the map.
    override fun removeAllOverlays() {
        // Despite the name, nothing is removed. The camera is fitted to the stored bounds of all
        // shapes plus the positions of all markers, with 50 padding. count works as in
        // setPathPoints but also counts markers.
        var count = 0
        val builder = HeadersBuilder(1, false)

        for (entry in polylineByKey) {
            val name = entry.key
            val overlay = entry.value
            if (overlay is PolygonOverlay || overlay is PolylineOverlay || overlay is CircleOverlay) {
                val bounds = overlayBounds[name]
                if (bounds != null) {
                    builder.include(bounds.southWest)
                    builder.include(bounds.northEast)
                }
            } else if (overlay is Marker) {
                builder.include((overlay as Marker).position)
            } else {
                count--
            }
            count++
        }

        if (count > 0) {
            val bounds = builder.build()
            val update = com.naver.maps.map.v_2(bounds, 50, 50, 50, 50)
            runWhenReady(DispatchLambda(this, 2, update))
        }
    }

    override fun clearOverlays() {
        // clearIndexMarkers runs first; then each stored overlay is detached before both maps are
        // cleared.
        clearIndexMarkers()
        val overlays = polylineByKey
        for (overlay in overlays.values) {
            when (overlay) {
                is PolygonOverlay -> overlay.map = null
                is PolylineOverlay -> overlay.map = null
                is CircleOverlay -> overlay.map = null
                is Marker -> overlay.map = null
            }
        }
        overlays.clear()
        overlayBounds.clear()
    }

    override fun onStart() {
        // Nothing to do for this lifecycle event.
    }

    override fun onStop() {
        // Nothing to do for this lifecycle event.
    }

    override fun getSelectedPoint(): LatLng2? {
        val map = naverMap ?: return null
        return LatLng2(map.cameraPosition.target.latitude, map.cameraPosition.target.longitude)
    }

    /**
     * Returns the camera bearing, or 0 before the map is ready.
     */
    override fun getDefaultWidth(): Float {
        val map = naverMap ?: return 0.0f
        val position: CameraPosition? = map.cameraPosition
        return position?.bearing?.toFloat() ?: 0.0f
    }

    /**
     * Whatever the reason, every camera change after the map is ready passes the current bearing
     * to notifyValueChanged.
     */
    override fun onCameraChanged(reason: Int) {
        val map = naverMap ?: return
        notifyValueChanged(map.cameraPosition.bearing.toFloat())
    }

    companion object {
        // Splits an ARGB color into its alpha (0..1) and opaque RGB parts.
        fun splitColorAlpha(color: Int): Pair<Float, Int> {
            val rgb = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))
            // Dividing by 255 maps alpha 0..255 onto 0..1; for example, 255 gives 1.0.
            return Pair(Color.alpha(color) / 255.0f, rgb)
        }

        fun boundsOf(points: List<LatLng>): LatLngBounds {
            // Uses the same builder arguments as the camera-fitting code, including one point at a
            // time for each input.
            val builder = HeadersBuilder(1, false)
            for (point in points) {
                builder.include(point)
            }
            return builder.build()
        }

        /**
         * Returns a new mutable list, which createPolyline relies on to append its closing point.
         */
        fun toLatLngs(points: List<LatLng2>): ArrayList<LatLng> {
            val coords = ArrayList<LatLng>()
            for (point in points) {
                coords.add(LatLng(point.latitude, point.longitude))
            }
            return coords
        }
    }
}
