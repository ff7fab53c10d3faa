// Stand-in for the Mapbox Maps SDK's scale bar view (the SDK is not served): a view the app's
// merged runnables ask for a new layout.
package com.mapbox.maps.plugin.scalebar

import android.content.Context
import android.view.View

open class ScaleBarImpl(context: Context) : View(context)
