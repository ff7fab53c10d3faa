// Stand-in for the Naver Maps SDK's com.naver.maps.map.widget.ZoomControlView (the SDK is not
// served): the zoom-in/zoom-out buttons of the map it is attached to. It draws nothing; a press
// changes the attached map's camera zoom by one level.
package com.naver.maps.map.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.naver.maps.map.NaverMap

open class ZoomControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /** The map whose camera the buttons zoom; null while not attached to one. */
    @JvmField
    var map: NaverMap? = null

    /** Zoom presses not yet settled by the camera (the SDK's obfuscated counter); reset when it stops. */
    @JvmField
    var while_: Int = 0

    companion object {
        /** A button press (the SDK's obfuscated entry): 1 zooms in one level, any other value out. */
        @JvmStatic
        fun for_(view: ZoomControlView, direction: Int) {
            val delta = if (direction == 1) 1 else -1
            view.while_ += delta
            view.map?.zoomBy(delta.toDouble())
        }
    }
}
