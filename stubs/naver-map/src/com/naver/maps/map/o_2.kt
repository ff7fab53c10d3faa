// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.o_2 (the SDK is not served): told
// when the camera stops moving.
package com.naver.maps.map

interface o_2 {
    fun for_()
}
