// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.overlay.ly_2 (the SDK is not
// served): the OverlayImage of a drawable resource, as OverlayImage.fromResource makes it.
package com.naver.maps.map.overlay

class ly_2(
    /** The drawable resource id. */
    @JvmField val id: Int
) : OverlayImage()
