// Stand-in for the Mapbox Maps SDK's MapProvider (the SDK is not served): the result handlers the
// app's merged callbacks call, which log a failed result.
package com.mapbox.maps

import android.util.Log
import com.mapbox.bindgen.Expected

object MapProvider {
    @JvmStatic
    fun for_(result: Expected<*, *>) {
        if (result.isError) Log.w("MapProvider", "operation failed: ${result.error}")
    }

    @JvmStatic
    fun if_(result: Expected<*, *>) {
        if (result.isError) Log.w("MapProvider", "operation failed: ${result.error}")
    }
}
