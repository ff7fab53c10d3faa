// Stand-in for an internal class of the Naver Maps SDK (com.naver.maps.map.e_2, not served): a
// camera update of a given kind built from CameraUpdateParams.
package com.naver.maps.map

class e_2(
    @JvmField val kind: Int,
    @JvmField val params: CameraUpdateParams,
) : CameraUpdate()
