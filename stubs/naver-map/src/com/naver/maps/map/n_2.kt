// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.n_2 (the SDK is not served): a
// listener told when the camera moves, with the reason code of the move.
package com.naver.maps.map

interface n_2 {
    fun onCameraChanged(reason: Int)
}
