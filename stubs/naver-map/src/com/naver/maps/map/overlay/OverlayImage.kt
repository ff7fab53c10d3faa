// Stand-in for the Naver Maps SDK's com.naver.maps.map.overlay.OverlayImage (the SDK is not
// served): the image an overlay such as a marker is drawn with. Members are added as the app's
// code calls them.
package com.naver.maps.map.overlay

abstract class OverlayImage {
    companion object {
        /** The image of the drawable resource [id]. */
        @JvmStatic
        fun fromResource(id: Int): OverlayImage = ly_2(id)
    }
}
