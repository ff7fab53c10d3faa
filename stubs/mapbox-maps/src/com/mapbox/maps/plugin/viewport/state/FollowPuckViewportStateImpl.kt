// Stand-in for the Mapbox Maps SDK's follow-puck viewport state (the SDK is not served): keeps the
// camera centred on the location puck while it runs.
package com.mapbox.maps.plugin.viewport.state

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

class FollowPuckViewportStateImpl(private val map: MapboxMap) {
    var running = false

    companion object {
        /** The state's puck-position listener: recentres the camera while the state runs. */
        @JvmStatic
        fun followIndicatorPosition(state: FollowPuckViewportStateImpl, point: Point) {
            if (state.running) state.map.setCamera(CameraOptions.Builder().center(point).build())
        }
    }
}
