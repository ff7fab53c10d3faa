package app.map

import android.os.Bundle
import android.widget.FrameLayout
import app.geo.LatLng2
import app.geometry.CurvePoint
import com.google.gson.Gson
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.StyleExtensionImpl
import com.mapbox.maps.extension.style.style
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationDragListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.locationcomponent.location
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * The Mapbox map backend (map types "mapbox", "tiandi", "google.cn" and a custom tile URL
 * "url|maxzoom"): named markers, polygons and polylines kept as annotations under their names in
 * [annotations], with the bounds of each shape in [overlayBounds] for camera fitting. Calls made
 * before the style has loaded wait in [pendingActions].
 */
class DronePositionTracker(
    layout: FrameLayout,
    @JvmField val followLocation: Boolean,
    @JvmField val mapKind: String,
    savedState: Bundle?,
    callback: EventCallback,
) : MapOverlayManager(layout.context) {

    @JvmField
    val mapView: MapView = MapView(layout.context)
    @JvmField
    val mapboxMap: MapboxMap = mapView.getMapboxMap()

    /** Annotations (PointAnnotation, PolygonAnnotation, PolylineAnnotation) by name. */
    @JvmField
    val annotations = LinkedHashMap<String, Any>()
    @JvmField
    val overlayBounds = LinkedHashMap<String, BoundingBox>()

    lateinit var mapStyle: Style
    val symbolManager: PointAnnotationManager = mapView.annotations.createPointAnnotationManager()
    val fillManager: PolygonAnnotationManager = mapView.annotations.createPolygonAnnotationManager()
    var lineManager: PolylineAnnotationManager? = mapView.annotations.createPolylineAnnotationManager()

    @JvmField
    val gson = Gson()
    /** Markers are created draggable on screens that edit points. */
    @JvmField
    var draggable = true
    /** The first location fix has been handled. */
    @JvmField
    var positioned = false
    /** The camera has been centred once (or its position was restored). */
    @JvmField
    var centered = false
    @JvmField
    var cameraMoving = false

    val pendingActions = ArrayList<() -> Unit>()
    private var styleLoaded = false

    /** The same annotations under the names the lambdas of this backend read. */
    val overlays: LinkedHashMap<String, Any> get() = annotations
    val polylines: LinkedHashMap<String, Any> get() = annotations
    val bounds: LinkedHashMap<String, BoundingBox> get() = overlayBounds

    init {
        if (savedState != null) {
            // A restored screen keeps its camera: the first fix does not recenter it.
            centered = savedState.getBoolean("noMove")
        }
        mapView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        layout.addView(mapView)
        mapboxMap.addOnMapClickListener { point ->
            notifyMapClick(LatLng2(point.latitude(), point.longitude()))
            false
        }
        mapboxMap.addOnCameraChangeListener {
            notifyValueChanged(getDefaultWidth())
        }
        symbolManager.addClickListener { annotation ->
            val key = keyOf(annotation)
            if (key != null) notifySelected(key)
            key != null
        }
        symbolManager.addDragListener(object : OnPointAnnotationDragListener {
            override fun onAnnotationDragStarted(annotation: PointAnnotation) {
                keyOf(annotation)?.let { notifyDragStart(it, positionOf(annotation)) }
            }

            override fun onAnnotationDrag(annotation: PointAnnotation) {
                keyOf(annotation)?.let { notifyDrag(it, positionOf(annotation)) }
            }

            override fun onAnnotationDragFinished(annotation: PointAnnotation) {
                keyOf(annotation)?.let { notifyDragEnd(it, positionOf(annotation)) }
            }
        })
        if (followLocation) {
            // The location puck: the camera centres on the first fix, then every fix goes to events.
            mapView.location.updateSettings { StyleConfigurator.LOCATION_SETTINGS.invoke(this) }
            mapView.location.addOnIndicatorPositionChangedListener(IndicatorPositionListener(0, this))
        }
        mapboxMap.loadStyle(style("", styleFor(mapKind))) { loaded ->
            mapStyle = loaded
            styleLoaded = true
            callback.onCanvasCreated(this)
            for (action in pendingActions) {
                action.invoke()
            }
            pendingActions.clear()
        }
    }

    /** Runs [action] now when the style has loaded, otherwise once it has. */
    fun runWhenReady(action: () -> Unit) {
        if (styleLoaded) action.invoke() else pendingActions.add(action)
    }

    /** The marker's name, stored as its data; names starting with "--" are not reported. */
    private fun keyOf(annotation: PointAnnotation): String? {
        val data = annotation.getData() ?: return null
        val key = if (data.isJsonPrimitive) data.asString else return null
        return if (key.startsWith("--")) null else key
    }

    private fun positionOf(annotation: PointAnnotation) =
        LatLng2(annotation.point.latitude(), annotation.point.longitude())

    fun centerCamera(lat: Double, lng: Double, zoom: Float) {
        runWhenReady {
            mapboxMap.setCamera(
                CameraOptions.Builder().center(Point.fromLngLat(lng, lat)).zoom(zoom.toDouble()).build()
            )
        }
    }

    override fun onCreate(bundle: Bundle?) {
        bundle?.putBoolean("noMove", centered)
    }

    override fun onPause() {
        mapView.onStart()
    }

    override fun onDestroy() {
        mapView.onStop()
    }

    override fun onStart() {}

    override fun onStop() {}

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    override fun refreshOverlays() {
        mapView.onDestroy()
    }

    override fun addMarker(key: String, lat: Double, lng: Double, label: String, color: Int, iconType: Int, offset: Float) {
        runWhenReady(
            PointAnnotationUpsert(this, key, lat, lng, 200, { s -> IconImageLoader(this, color).invoke(s) as String },
                iconType, label, offset.toDouble())
        )
    }

    override fun addImageMarker(name: String, lat: Double, lng: Double, iconId: Int, labelColorId: Int, labelTextSizeId: Int) {
        // iconId is a drawable; labelColorId is used as the marker's sort key (z-index).
        runWhenReady(
            PointAnnotationUpsert(this, name, lat, lng, labelColorId, { s -> IconImageLoader(iconId, 1, this).invoke(s) as String },
                0, "", null)
        )
    }

    override fun removePoint(key: String) {
        when (val overlay = annotations[key]) {
            is PointAnnotation -> symbolManager.delete(overlay)
            is PolygonAnnotation -> fillManager.delete(overlay)
            is PolylineAnnotation -> lineManager?.delete(overlay)
        }
        annotations.remove(key)
        overlayBounds.remove(key)
    }

    /** The camera bearing, 0 before the map is ready. */
    override fun getDefaultWidth(): Float = mapboxMap.cameraState.bearing.toFloat()

    override fun createPointOverlay(lat: Double, lng: Double): CurvePoint {
        if (!styleLoaded) return CurvePoint(-1000.0, -1000.0)
        val px = mapboxMap.pixelForCoordinate(Point.fromLngLat(lng, lat))
        return CurvePoint(px.x, px.y)
    }

    override fun clearOverlays() {
        clearIndexMarkers()
        symbolManager.deleteAll()
        fillManager.deleteAll()
        lineManager?.deleteAll()
        annotations.clear()
        overlayBounds.clear()
    }

    /** The map point under the centre of the view. */
    override fun getSelectedPoint(): LatLng2? {
        if (!styleLoaded) return null
        val c = mapboxMap.cameraState.center
        return LatLng2(c.latitude(), c.longitude())
    }

    override fun setPolylineVisible(name: String, visible: Boolean) {
        val overlay = annotations[name]
        if (overlay is PolygonAnnotation) {
            overlay.fillColorInt = if (visible) ColorDefaults.axisColor else ColorDefaults.fillColor
            overlay.fillOutlineColorInt = if (visible) ColorDefaults.errorColor else -1
            // Selected shapes are drawn above the unselected ones.
            overlay.fillSortKey = if (visible) 20.0 else 10.0
            fillManager.update(overlay)
        }
    }

    override fun drawPolyline(name: String, points: List<*>, strokeColor: Int, strokeWidth: Float, fillColor: Int, alpha: Int) {
        // A filled polygon; with fewer than three points any shape under name is removed instead.
        if (points.size < 3) {
            removePoint(name)
            return
        }
        val coords = toPoints(points)
        runWhenReady(PolygonFillUpsert(this, name, coords, strokeColor, fillColor, alpha))
        overlayBounds[name] = boundsOf(coords)
    }

    /** The first ring is the outline, later rings of at least three points are holes. */
    override fun updatePolygon(width: Float, color: Int, name: String, points: List<*>) {
        if (points.isEmpty()) return
        val rings = ArrayList<List<Point>>()
        for ((index, ring) in points.withIndex()) {
            val coords = toPoints(ring as List<*>)
            if (index == 0 || coords.size >= 3) rings.add(coords)
        }
        runWhenReady(SimplePolygonFillUpsert(this, name, rings, color))
        overlayBounds[name] = boundsOf(rings[0])
    }

    override fun addLabel(color: Int, name: String, text: String, visible: Boolean) {
        val overlay = annotations[name]
        if (overlay is PointAnnotation) {
            runWhenReady {
                overlay.iconImage = IconImageLoader(this, color).invoke(mapStyle) as String
                overlay.textField = text
                // A highlighted label is drawn above the others.
                overlay.symbolSortKey = if (visible) 210.0 else 200.0
                symbolManager.update(overlay)
            }
        }
    }

    override fun moveCameraTo(lat: Double, lng: Double) {
        runWhenReady {
            mapboxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(lng, lat)).build())
        }
    }

    /** Names of the polygons that contain [point]. */
    override fun findPointsNear(point: LatLng2): ArrayList<String> {
        val hits = ArrayList<String>()
        for ((name, overlay) in annotations) {
            if (overlay is PolygonAnnotation && overlay.points.isNotEmpty() &&
                contains(overlay.points[0], point.longitude, point.latitude)
            ) {
                hits.add(name)
            }
        }
        return hits
    }

    override fun createPolyline(name: String, points: List<*>, color: Int, width: Float, zIndex: Int, closed: Boolean) {
        // A line needs two points; fewer removes any shape under name.
        if (points.size < 2) {
            removePoint(name)
            return
        }
        val coords = toPoints(points)
        if (closed) coords.add(coords[0])
        runWhenReady(PolylineUpsert(this, name, coords, zIndex, width, color))
        overlayBounds[name] = boundsOf(coords)
    }

    /** Fits the camera to every shape and marker, except names starting with "!". */
    override fun removeAllOverlays() {
        val corners = cornersOf(annotations.keys.filterNot { it.startsWith("!") })
        if (corners.size > 1) moveCameraTo(this, computeBounds(corners))
    }

    /** Fits the camera to the shapes with the given names, or to the given points (a route's). */
    override fun setPathPoints(points: List<*>) {
        if (points.firstOrNull() is LatLng2) return setPoints(points.filterIsInstance<LatLng2>())
        val corners = cornersOf(points.map { it as String })
        if (corners.size > 1) moveCamera(this, boundsOf(corners))
    }

    /** Fits the camera to the points as [setPathPoints] does; a single point is only centred. */
    override fun setPoints(points: List<LatLng2>) {
        if (points.size == 1) moveCameraTo(points[0].latitude, points[0].longitude)
        if (points.size > 1) moveCamera(this, boundsOf(toPoints(points)))
    }

    /** The bounds corners of the named shapes and the positions of the named markers. */
    private fun cornersOf(names: List<String>): ArrayList<Point> {
        val corners = ArrayList<Point>()
        for (name in names) {
            val overlay = annotations[name]
            if (overlay is PolygonAnnotation || overlay is PolylineAnnotation) {
                overlayBounds[name]?.let {
                    corners.add(it.northeast())
                    corners.add(it.southwest())
                }
            } else if (overlay is PointAnnotation) {
                corners.add(overlay.point)
            }
        }
        return corners
    }

    /** Centres the camera on the point at zoom level [radius]. */
    override fun addCircleAt(lat: Double, lng: Double, radius: Float) {
        centerCamera(lat, lng, radius)
    }

    companion object {
        /** Style of each map type; a custom type is "tile URL template|max zoom". */
        @JvmStatic
        fun styleFor(kind: String): (StyleExtensionImpl.Builder) -> Unit = when {
            kind == "tiandi" -> TdMapStyle(
                "http://map-tiles.example/tianditu/img/{z}/{x}/{y}",
                "http://map-tiles.example/tianditu/cia/{z}/{x}/{y}"
            )
            kind == "google" -> GoogleMapStyle("http://map-tiles.example/google/{z}/{x}/{y}")
            kind.contains('|') -> RasterStyleConfigurator(kind.split('|'))
            else -> HiMapStyle
        }

        /** The bounding box of [points]. */
        @JvmStatic
        fun boundsOf(points: List<Point>): BoundingBox {
            var west = Double.MAX_VALUE
            var east = -Double.MAX_VALUE
            var south = Double.MAX_VALUE
            var north = -Double.MAX_VALUE
            for (p in points) {
                west = minOf(west, p.longitude()); east = maxOf(east, p.longitude())
                south = minOf(south, p.latitude()); north = maxOf(north, p.latitude())
            }
            return BoundingBox.fromLngLats(west, south, east, north)
        }

        @JvmStatic
        fun computeBounds(points: List<Point>): BoundingBox = boundsOf(points)

        /** Fits the camera to [box] with 50 pixels of padding on each side. */
        @JvmStatic
        fun moveCameraTo(tracker: DronePositionTracker, box: BoundingBox) = fit(tracker, box, 50.0)

        /** Fits the camera to [box] with 100 pixels of padding on each side. */
        @JvmStatic
        fun moveCamera(tracker: DronePositionTracker, box: BoundingBox) = fit(tracker, box, 100.0)

        private fun fit(tracker: DronePositionTracker, box: BoundingBox, pad: Double) {
            tracker.runWhenReady {
                val camera = tracker.mapboxMap.cameraForCoordinates(
                    listOf(box.southwest(), box.northeast()), EdgeInsets(pad, pad, pad, pad), null, null
                )
                tracker.mapboxMap.setCamera(camera)
            }
        }

        private fun toPoints(list: List<*>): ArrayList<Point> {
            val out = ArrayList<Point>(list.size)
            for (item in list) {
                val p = item as LatLng2
                out.add(Point.fromLngLat(p.longitude, p.latitude))
            }
            return out
        }

        /** Even-odd test of (x = longitude, y = latitude) against the ring. */
        private fun contains(ring: List<Point>, x: Double, y: Double): Boolean {
            var inside = false
            var j = ring.size - 1
            for (i in ring.indices) {
                val xi = ring[i].longitude(); val yi = ring[i].latitude()
                val xj = ring[j].longitude(); val yj = ring[j].latitude()
                if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside
                j = i
            }
            return inside
        }
    }
}

/** The Mapbox backend under the name its annotation lambdas use. */
typealias MapController = DronePositionTracker
