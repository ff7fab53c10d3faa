// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.x_2 (the SDK is not served): the
// callback a map view calls once its map is ready (the SDK's OnMapReadyCallback).
package com.naver.maps.map

interface x_2 {
    fun onMapReady(map: NaverMap)
}
