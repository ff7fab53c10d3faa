// Stand-in for an internal class of the Naver Maps SDK (com.naver.maps.map.ja, not served): the
// parameters of a camera update (-1 / NaN leave the current values).
package com.naver.maps.map

class ja {
    @JvmField var try_: Int = 0
    @JvmField var new_: Double = 0.0
}
