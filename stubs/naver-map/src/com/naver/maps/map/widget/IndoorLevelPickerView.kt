// Stand-in for the Naver Maps SDK's com.naver.maps.map.widget.IndoorLevelPickerView (the SDK is not
// served): the widget that lists the levels of an indoor zone for the map it is attached to.
package com.naver.maps.map.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.naver.maps.map.NaverMap

open class IndoorLevelPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /** The map whose indoor levels are shown; null while the picker is not attached to one. */
    var map: NaverMap? = null
}
