// Stand-in for the Naver Maps SDK's com.naver.maps.map.LocationTrackingMode (the SDK is not
// served): how the map follows the device location.
package com.naver.maps.map

enum class LocationTrackingMode {
    /** The location is not tracked. */
    None,

    /** The location overlay moves with the device; the camera does not. */
    NoFollow,

    /** The camera follows the device location. */
    Follow,

    /** The camera follows the device location and heading. */
    Face,
}
