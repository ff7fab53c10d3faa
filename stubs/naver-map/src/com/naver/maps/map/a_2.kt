// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.a_2 (the SDK is not served): the
// map view's frame pacing; its attach listener sets the frame interval in nanoseconds from the
// display's refresh rate.
package com.naver.maps.map

class a_2 {
    /** Nanoseconds between frames; 60 Hz until a display says otherwise. */
    @JvmField
    var try_: Int = 16666666
}
