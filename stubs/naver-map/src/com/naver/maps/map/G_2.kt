// Stand-in for an internal class of the Naver Maps SDK (com.naver.maps.map.G_2, not served): the
// map-side control that re-centres its map through aircontrol.ListenerNotifier's map variant.
package com.naver.maps.map

open class G_2(
    /** The map this control acts on. */
    @JvmField var if_: NaverMap,
) {
    /** The pending update; cleared once the map has been re-centred. */
    @JvmField var new_: Any? = null
}
