// Stand-in for an internal class of the Naver Maps SDK (com.naver.maps.map.F_2, not served): a
// map's location tracking state: its map, the tracking mode, the last location and the listeners
// told of each new location.
package com.naver.maps.map

import android.location.Location

class F_2(@JvmField val if_: NaverMap) {
    /** The tracking mode. */
    @JvmField var try_: ne = ne.None

    /** The last location the source reported; null before the first. */
    @JvmField var goto_: Location? = null

    /** The listeners told of each new location. */
    @JvmField val for_: MutableList<p_2> = ArrayList()
}
