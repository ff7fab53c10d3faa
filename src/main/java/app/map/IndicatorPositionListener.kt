/*
 * Routes Mapbox indicator-position callbacks to one of three targets picked by kind: 0 for a
 * DronePositionTracker, 1 for a LocationComponentPluginImpl, any other value for a
 * FollowPuckViewportStateImpl. target is cast on each call, so a kind that does not match its
 * target throws ClassCastException.
 */
package app.map

import app.geo.LatLng2
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPluginImpl
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.viewport.state.FollowPuckViewportStateImpl

internal class IndicatorPositionListener(
    private val kind: Int,
    private val target: Any
) : OnIndicatorPositionChangedListener {

    override fun onIndicatorPositionChanged(point: Point) {
        when (this.kind) {
            0 -> {
                val self = this.target as DronePositionTracker
                // The camera is centred at zoom 15 at most once, on the first point; every point
                // is still posted to events.
                if (!self.positioned) {
                    if (!self.centered) {
                        self.centerCamera(point.latitude(), point.longitude(), 15.0f)
                        self.centered = true
                    }
                    self.positioned = true
                }
                self.events.postValue(LatLng2(point.latitude(), point.longitude()))
            }
            1 -> LocationComponentPluginImpl.recordIndicatorPosition(this.target as LocationComponentPluginImpl, point)
            else -> FollowPuckViewportStateImpl.followIndicatorPosition(this.target as FollowPuckViewportStateImpl, point)
        }
    }
}
