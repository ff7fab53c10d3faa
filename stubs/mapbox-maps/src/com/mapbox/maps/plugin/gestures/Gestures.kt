// Stand-in for the Mapbox Maps SDK's gestures plugin (the SDK is not served): map click listeners;
// performClick delivers a click the way a tap on the map would.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap

fun interface OnMapClickListener {
    /** true when the click was consumed. */
    fun onMapClick(point: Point): Boolean
}

fun MapboxMap.addOnMapClickListener(listener: OnMapClickListener) {
    mapClickListeners.add(listener)
}

fun MapboxMap.removeOnMapClickListener(listener: OnMapClickListener) {
    mapClickListeners.remove(listener)
}

/** Delivers a click at [point] to the listeners, newest first, until one consumes it. */
fun MapboxMap.performClick(point: Point): Boolean =
    mapClickListeners.asReversed().any { it.onMapClick(point) }
