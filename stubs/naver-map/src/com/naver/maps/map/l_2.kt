// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.l_2 (the SDK is not served): told
// when a camera move is cancelled.
package com.naver.maps.map

interface l_2 {
    fun if_()
}
