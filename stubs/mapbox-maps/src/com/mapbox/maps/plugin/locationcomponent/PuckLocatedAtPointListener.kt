// Stand-in for the Mapbox Maps SDK's PuckLocatedAtPointListener (the SDK is not served): told
// whether the location puck is drawn at a queried point.
package com.mapbox.maps.plugin.locationcomponent

fun interface PuckLocatedAtPointListener {
    fun onResult(isPuckLocatedAtPoint: Boolean)
}
