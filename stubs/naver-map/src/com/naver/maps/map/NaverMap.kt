// Stand-in for the Naver Maps SDK's com.naver.maps.map.NaverMap (the SDK is not served): the map
// object a map view hands to its callbacks. Members are added as the app's compiled code calls them.
package com.naver.maps.map

open class NaverMap
