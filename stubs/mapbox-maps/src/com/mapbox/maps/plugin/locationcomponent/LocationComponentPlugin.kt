// Stand-in for the Mapbox Maps SDK's location component plugin (the SDK is not served): the
// location puck's settings and its position listeners; performIndicatorPositionChanged moves the
// puck the way a new location fix does. As the SDK's default location provider, an enabled puck
// takes the device's fixes (the platform's "gps" provider) while it has listeners.
package com.mapbox.maps.plugin.locationcomponent

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.locationcomponent.generated.LocationComponentSettings

fun interface OnIndicatorPositionChangedListener {
    fun onIndicatorPositionChanged(point: Point)
}

interface LocationComponentPlugin {
    var enabled: Boolean
    fun updateSettings(block: LocationComponentSettings.() -> Unit)
    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener)
    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener)
}

class LocationComponentPluginImpl internal constructor(private val context: Context?) : LocationComponentPlugin {
    val settings = LocationComponentSettings()
    private val listeners = ArrayList<OnIndicatorPositionChangedListener>()

    /** The default location provider: each device fix moves the puck. */
    private val provider = LocationListener { fix: Location ->
        performIndicatorPositionChanged(Point.fromLngLat(fix.longitude, fix.latitude))
    }
    private var providing = false

    /** Asks the device for fixes while the puck is enabled and someone listens; stops otherwise. */
    @android.annotation.SuppressLint("MissingPermission")
    private fun updateProvider() {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val want = enabled && listeners.isNotEmpty()
        if (want && !providing && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, provider, Looper.getMainLooper())
            providing = true
        } else if (!want && providing) {
            manager.removeUpdates(provider)
            providing = false
        }
    }

    /** Where the puck was last put, null before the first fix. */
    var lastIndicatorPosition: Point? = null
        private set

    override var enabled: Boolean
        get() = settings.enabled
        set(value) {
            settings.enabled = value
            updateProvider()
        }

    override fun updateSettings(block: LocationComponentSettings.() -> Unit) {
        settings.block()
        updateProvider()
    }

    override fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        listeners.add(listener)
        updateProvider()
    }

    override fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        listeners.remove(listener)
        updateProvider()
    }

    /** Puts the puck at [point] and tells the listeners (only while the component is enabled). */
    fun performIndicatorPositionChanged(point: Point) {
        if (!enabled) return
        for (listener in ArrayList(listeners)) listener.onIndicatorPositionChanged(point)
    }

    companion object {
        /** The plugin's own position listener: records where the puck is. */
        @JvmStatic
        fun recordIndicatorPosition(plugin: LocationComponentPluginImpl, point: Point) {
            plugin.lastIndicatorPosition = point
        }

        /**
         * Answers a puck-located-at-point question from the rendered-features query at that point:
         * the puck is there when the query found any of its features.
         */
        @JvmStatic
        fun answerPuckLocatedAtPoint(listener: PuckLocatedAtPointListener, result: com.mapbox.bindgen.Expected<*, *>) {
            listener.onResult((result.value as? List<*>)?.isNotEmpty() ?: false)
        }
    }
}

private val plugins = java.util.WeakHashMap<MapView, LocationComponentPluginImpl>()

/** The map view's location component. */
val MapView.location: LocationComponentPluginImpl
    get() = synchronized(plugins) { plugins.getOrPut(this) { LocationComponentPluginImpl(context) } }
