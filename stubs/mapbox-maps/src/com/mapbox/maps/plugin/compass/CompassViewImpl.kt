// Stand-in for the Mapbox Maps SDK's compass view (the SDK is not served): the member the app's
// merged click listener calls (ClickListener type 22), which passes a click on to the compass.
package com.mapbox.maps.plugin.compass

import android.content.Context
import android.view.View
import android.widget.ImageView

abstract class CompassViewImpl(context: Context) : ImageView(context) {
    abstract fun onCompassClicked()

    companion object {
        @JvmStatic
        fun onCompassViewClicked(compass: CompassViewImpl, clicked: View?) {
            compass.onCompassClicked()
        }
    }
}
