// Stand-in for the Mapbox Maps SDK's MapView (the SDK is not served): an empty view that owns its
// MapboxMap and passes on the lifecycle calls; nothing is rendered.
package com.mapbox.maps

import android.content.Context
import android.widget.FrameLayout

open class MapView(context: Context) : FrameLayout(context) {
    private val mapboxMap = MapboxMap(this)

    /** true between onStart and onStop. */
    var started = false
        private set
    var destroyed = false
        private set

    fun getMapboxMap(): MapboxMap = mapboxMap

    fun onStart() {
        started = true
    }

    fun onStop() {
        started = false
    }

    fun onLowMemory() {}

    fun onDestroy() {
        started = false
        destroyed = true
    }
}
