// Stand-in for the Naver Maps SDK's com.naver.maps.map.overlay.LocationOverlay (the SDK is not
// served): the map's marker of the device location. It keeps its position, bearing and visibility;
// nothing is drawn.
package com.naver.maps.map.overlay

import com.naver.maps.geometry.LatLng

class LocationOverlay : Overlay() {
    var position: LatLng = LatLng(0.0, 0.0)
    var bearing: Float = 0f
    private var shown: Boolean = false

    fun setVisible(visible: Boolean) {
        shown = visible
    }

    fun isVisible(): Boolean = shown
}
