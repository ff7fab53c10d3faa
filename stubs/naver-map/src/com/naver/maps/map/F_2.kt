// Stand-in for an internal class of the Naver Maps SDK (com.naver.maps.map.F_2, not served): a
// map's location tracking state: its map, the tracking mode, the last location and the listeners
// told of each new location.
package com.naver.maps.map

import android.location.Location
import app.location2.ClipDataHolder
import location.MapLocationSource

class F_2(@JvmField val if_: NaverMap) {
    /** The tracking mode. */
    @JvmField var try_: LocationTrackingMode = LocationTrackingMode.None

    /** The last location the source reported; null before the first. */
    @JvmField var goto_: Location? = null

    /** The listeners told of each new location. */
    @JvmField val for_: MutableList<NaverMap.OnLocationChangeListener> = ArrayList()

    /** The location source; null until the map is given one. */
    @JvmField var else_: MapLocationSource? = null

    /** This state as the listener a source is started with (kind 3: outerObject is the state). */
    @JvmField val new_: ClipDataHolder = ClipDataHolder(3, this)

    /**
     * Sets the tracking mode: leaving None starts the source, going to None stops it. False when
     * the mode is already [mode].
     */
    fun if_(mode: LocationTrackingMode): Boolean {
        val old = try_
        if (old == mode) return false
        try_ = mode
        val source = else_
        if (source != null) {
            if (old == LocationTrackingMode.None) {
                source.startTracking(new_)
            } else if (mode == LocationTrackingMode.None) {
                source.stopTracking()
            }
        }
        return true
    }
}
