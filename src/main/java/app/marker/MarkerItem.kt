package app.marker

import app.geo.LatLng2

/**
 * One waypoint of a planned route: its position plus whether it is a pass end (edge, spraying
 * switches there), the index of the route node it came from and the per-waypoint flight settings.
 * toString gives the comma-separated record that PumpUtils.stringsToMarkers reads back.
 */
open class MarkerItem(
    lat: Double,
    lng: Double,
    @JvmField var edge: Boolean,
    @JvmField var nodeIndex: Int,
) : LatLng2(lat, lng) {
    @JvmField var selected: Boolean = false
    @JvmField var type: Int = 0
    @JvmField var height: Float = 0f
    @JvmField var speed: Float = 0f
    @JvmField var radius: Float = 0f
    @JvmField var action: Int = 0
    @JvmField var param: Int = 0
    @JvmField var actionParam: Int = 0
    @JvmField var mode: Int = 0
    @JvmField var hoverTime: Int = 0
    @JvmField var yaw: Float = 0f
    @JvmField var sprayRate: Float = 0f
    @JvmField var seq: Int = 0
    /** The last point of one piece of a route split by RouteViewModel.splitRoute (its maximum leg length). */
    @JvmField var isLast: Boolean = false

    /** The flight height of the waypoint; the same value as [height]. */
    var altitude: Float
        get() = height
        set(value) {
            height = value
        }

    /** A spraying leg starts here: the point is a pass end that is not a turn-only point. */
    val isWorkSegment: Boolean get() = edge

    override fun toString(): String =
        "$latitude,$longitude,${if (edge) 1 else 0},${if (selected) 1 else 0},$type,$height,$speed,$radius,$action,$param,$mode"
}
