// Stand-in for the Mapbox common SDK's compat LocationEngineImpl (the SDK is not served): the
// error handler the app's merged callbacks call, which logs the error.
package com.mapbox.common.location.compat

import android.util.Log
import com.mapbox.common.location.LocationError

abstract class LocationEngineImpl {
    companion object {
        @JvmStatic
        fun onLocationError(error: LocationError) {
            Log.w("LocationEngineImpl", "location error: $error")
        }
    }
}
