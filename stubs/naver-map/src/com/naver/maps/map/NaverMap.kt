// Stand-in for the Naver Maps SDK's com.naver.maps.map.NaverMap (the SDK is not served): the map
// object a map view hands to its callbacks. Members are added as the app's compiled code calls them.
package com.naver.maps.map

open class NaverMap {
    /** The map view's width in pixels (internal SDK accessor). */
    open fun catch_(): Int = 0

    /** The map view's height in pixels (internal SDK accessor). */
    open fun else_(): Int = 0

    /** Applies a camera update. */
    open fun moveCamera(update: CameraUpdate) {
        // Only the target of a plain camera update is kept; the stand-in has no view to fit
        // bounds into.
        if (update is e_2) {
            update.params.if_?.let { camera = CameraPosition(it, camera.zoom, camera.tilt, camera.bearing) }
            if (!update.params.goto_.isNaN()) {
                camera = CameraPosition(camera.target, camera.zoom, camera.tilt, update.params.goto_)
            }
        }
    }

    /** The UI settings (gestures, controls). */
    val uiSettings: UiSettings = UiSettings()

    /** The camera listeners. */
    @JvmField
    val case_: CameraEvents = CameraEvents()

    /** The projection between map coordinates and screen points. */
    val projection: Projection = Projection()

    /** The map click listener (the SDK's obfuscated field). */
    @JvmField
    var native_: Any? = null

    /** The map long-click listener (the SDK's obfuscated field). */
    @JvmField
    var public_: Any? = null

    /** The map type shown. */
    open var mapType: MapType = MapType.Basic

    /** The device-location marker. */
    val locationOverlay: com.naver.maps.map.overlay.LocationOverlay = com.naver.maps.map.overlay.LocationOverlay()

    /** The location tracking state (the SDK's obfuscated field). */
    @JvmField
    val this_: F_2 = F_2(this)

    /** The indoor-map state (the SDK's obfuscated field). */
    @JvmField
    val goto_: C_2 = C_2()

    private var camera = CameraPosition(com.naver.maps.geometry.LatLng(0.0, 0.0), 0.0, 0.0, 0.0)

    /** The current camera position. */
    open val cameraPosition: CameraPosition
        get() = camera

    /** Moves the camera [delta] zoom levels in (positive) or out, keeping its target. */
    open fun zoomBy(delta: Double) {
        camera = CameraPosition(camera.target, camera.zoom + delta, camera.tilt, camera.bearing)
    }

    /** Pauses the map (called when its view pauses). */
    open fun for_() {}

    /**
     * Brings the location overlay in line with the tracking state after its source or mode
     * changed: shown while a source is set and the mode is not None, hidden otherwise.
     */
    open fun class_() {
        locationOverlay.setVisible(this_.else_ != null && this_.try_ != LocationTrackingMode.None)
    }

    /** The map types a map can show. Parcels carry a type as its ordinal. */
    enum class MapType {
        Basic,
        Navi,
        Satellite,
        Hybrid,
        Terrain,
        None,
    }

    /** A listener told of each new device location the map's location source reports. */
    interface OnLocationChangeListener {
        fun onLocationChange(location: android.location.Location)
    }

    companion object {
        /** The background drawable a map shows before its tiles load; the stand-in has none (0). */
        @JvmField
        val default_: Int = 0
    }
}

/** The map's UI settings: which gestures and controls are enabled. */
class UiSettings {
    /** Whether the compass shows. */
    var isCompassEnabled: Boolean = true

    /** Whether the scale bar shows. */
    var isScaleBarEnabled: Boolean = true
}

/** The listeners a map tells of camera changes. */
class CameraEvents {
    @JvmField val for_: MutableList<n_2> = ArrayList()
}

/**
 * Converts map coordinates to screen points. The stand-in has no rendered view, so it maps
 * longitude and latitude linearly onto a 256-pixel world square (Web Mercator at zoom 0).
 */
class Projection {
    fun toScreenLocation(point: com.naver.maps.geometry.LatLng): android.graphics.PointF {
        val x = (point.longitude + 180.0) / 360.0 * 256.0
        val siny = Math.sin(Math.toRadians(point.latitude)).coerceIn(-0.9999, 0.9999)
        val y = (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)) * 256.0
        return android.graphics.PointF(x.toFloat(), y.toFloat())
    }
}
