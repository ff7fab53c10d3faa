// Stand-in for the Naver Maps SDK's location tracking mode enum (the SDK is not served; the app's
// code names it com.naver.maps.map.ne): how the map follows the device location.
package com.naver.maps.map

enum class ne {
    /** The location is not tracked. */
    None,

    /** The location overlay moves with the device; the camera does not. */
    NoFollow,

    /** The camera follows the device location. */
    Follow,

    /** The camera follows the device location and heading. */
    Face,
}
