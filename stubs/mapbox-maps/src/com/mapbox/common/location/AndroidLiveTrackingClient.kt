// Stand-in for the Mapbox common SDK's AndroidLiveTrackingClient (the SDK is not served): the error handler the
// app's merged callbacks call, which logs the error.
package com.mapbox.common.location

import android.util.Log

abstract class AndroidLiveTrackingClient {
    companion object {
        @JvmStatic
        fun onLocationError(error: LocationError): Any? {
            Log.w("AndroidLiveTrackingClient", "location error: $error")
            return Unit
        }
    }
}
