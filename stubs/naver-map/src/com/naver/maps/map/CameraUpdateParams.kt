// Stand-in for the Naver Maps SDK's com.naver.maps.map.CameraUpdateParams (the SDK is not served):
// the parameters of a camera update (-1 / NaN leave the current values), under the SDK's
// obfuscated field names.
package com.naver.maps.map

class CameraUpdateParams {
    @JvmField var try_: Double = 0.0

    /** The target position; null keeps the current one. */
    @JvmField var if_: com.naver.maps.geometry.LatLng? = null

    /** The pivot point; null uses the default. */
    @JvmField var for_: Any? = null
    @JvmField var new_: Double = 0.0
    /** The bearing in degrees; NaN keeps the current one. */
    @JvmField var goto_: Double = Double.NaN
    /** The tilt in degrees; NaN keeps the current one. */
    @JvmField var this_: Double = Double.NaN
}
