// Stand-in for the Naver Maps SDK's com.naver.maps.map.NaverMap (the SDK is not served): the map
// object a map view hands to its callbacks. Members are added as the app's compiled code calls them.
package com.naver.maps.map

open class NaverMap {
    /** The map view's width in pixels (internal SDK accessor). */
    open fun catch_(): Int = 0

    /** The map view's height in pixels (internal SDK accessor). */
    open fun else_(): Int = 0

    /** Applies a camera update (internal SDK entry). */
    open fun super_(update: ba) {}
}
