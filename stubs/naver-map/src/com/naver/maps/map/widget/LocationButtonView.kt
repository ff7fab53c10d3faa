// Stand-in for the Naver Maps SDK's com.naver.maps.map.widget.LocationButtonView (the SDK is not
// served): the button that shows and switches the location tracking mode of the map it is attached
// to. It draws nothing.
package com.naver.maps.map.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.naver.maps.map.NaverMap

open class LocationButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /** The map whose tracking mode the button shows; null while not attached to one. */
    var map: NaverMap? = null

    /** Refreshes the button for a new location (the SDK's obfuscated entry): a redraw request. */
    open fun for_() {
        invalidate()
    }
}
