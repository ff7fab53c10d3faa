package app.util

import com.naver.maps.geometry.LatLng
import com.naver.maps.geometry.LatLngBounds

/**
 * Builds the smallest [LatLngBounds] that holds every included point (the map code fits the camera
 * to a set of overlays with it). [kind] and [flag] are the selector arguments the merged builder
 * class is created with; the map code always passes (1, false), the bounds builder.
 */
class HeadersBuilder(val kind: Int, val flag: Boolean) {
    private var south = Double.NaN
    private var west = Double.NaN
    private var north = Double.NaN
    private var east = Double.NaN

    fun include(point: LatLng): HeadersBuilder {
        if (south.isNaN()) {
            south = point.latitude
            north = point.latitude
            west = point.longitude
            east = point.longitude
        } else {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            west = minOf(west, point.longitude)
            east = maxOf(east, point.longitude)
        }
        return this
    }

    /** Throws when no point was included. */
    fun build(): LatLngBounds {
        check(!south.isNaN()) { "no included points" }
        return LatLngBounds(LatLng(south, west), LatLng(north, east))
    }
}
