// Stand-in for the Naver Maps SDK's com.naver.maps.map.OnMapReadyCallback (the SDK is not served):
// the callback a map view calls once its map is ready.
package com.naver.maps.map

interface OnMapReadyCallback {
    fun onMapReady(map: NaverMap)
}
