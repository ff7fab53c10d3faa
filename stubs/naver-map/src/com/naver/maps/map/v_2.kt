// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.v_2 (the SDK is not served): a
// camera update that fits bounds inside the view with padding on each side (left, top, right,
// bottom).
package com.naver.maps.map

import com.naver.maps.geometry.LatLngBounds

class v_2(
    @JvmField val bounds: LatLngBounds,
    @JvmField val paddingLeft: Int,
    @JvmField val paddingTop: Int,
    @JvmField val paddingRight: Int,
    @JvmField val paddingBottom: Int,
) : CameraUpdate()
