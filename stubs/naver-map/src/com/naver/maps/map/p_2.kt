// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.p_2 (the SDK is not served): a
// listener told of each new device location the map's location source reports.
package com.naver.maps.map

import android.location.Location

interface p_2 {
    fun onLocationUpdate(location: Location)
}
