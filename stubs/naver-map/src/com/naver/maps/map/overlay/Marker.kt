// Stand-in for the Naver Maps SDK's com.naver.maps.map.overlay.Marker (the SDK is not served): a
// marker overlay on the map. Members are added as the app's code calls them; it keeps what is set
// (position, icon, anchor, tint, alpha, caption) and draws nothing.
package com.naver.maps.map.overlay

import android.graphics.PointF
import com.naver.maps.geometry.LatLng

open class Marker : Overlay() {
    private var markerPosition: LatLng? = null
    private var markerIcon: OverlayImage? = null
    private var markerAnchor: PointF = DEFAULT_ANCHOR
    private var iconTintColor = 0
    private var markerAlpha = 1f
    private var captionText: String? = null
    private var captionAlign: Align = Align.Bottom
    private var captionOffset = 0
    private var captionColor = -16777216
    private var captionHaloColor = -1
    private var captionTextSize = 12f

    /** The anchor the marker was created with (the SDK's obfuscated field). */
    @JvmField var case_: PointF = DEFAULT_ANCHOR

    /** The position; an invalid (NaN) one until it is set, as the SDK's LatLng.INVALID. */
    val position: LatLng
        get() = markerPosition ?: LatLng(Double.NaN, Double.NaN)

    fun setPosition(position: LatLng) {
        markerPosition = position
    }

    fun setIcon(icon: OverlayImage?) {
        markerIcon = icon
    }

    fun getIcon(): OverlayImage? = markerIcon

    fun setAnchor(anchor: PointF) {
        markerAnchor = anchor
    }

    fun getAnchor(): PointF = markerAnchor

    fun setIconTintColor(color: Int) {
        iconTintColor = color
    }

    fun setAlpha(alpha: Float) {
        markerAlpha = alpha
    }

    fun setCaptionText(text: String?) {
        captionText = text
    }

    fun setCaptionAlign(vararg align: Align) {
        captionAlign = align.firstOrNull() ?: Align.Bottom
    }

    fun setCaptionOffset(offset: Int) {
        captionOffset = offset
    }

    fun setCaptionColor(color: Int) {
        captionColor = color
    }

    fun setCaptionHaloColor(color: Int) {
        captionHaloColor = color
    }

    fun setCaptionTextSize(size: Float) {
        captionTextSize = size
    }

    companion object {
        /** The default anchor: the bottom centre of the icon. */
        @JvmField val DEFAULT_ANCHOR: PointF = PointF(0.5f, 1.0f)

        /** The default icon (the SDK's green pin). */
        @JvmField val DEFAULT_ICON: OverlayImage = ly_2(0)
    }
}
