// Stand-in for the Mapbox common SDK's LocationServiceImpl (the SDK is not served): the error handler the
// app's merged callbacks call, which logs the error.
package com.mapbox.common.location

import android.util.Log

abstract class LocationServiceImpl {
    companion object {
        @JvmStatic
        fun if_(error: LocationError): Any? {
            Log.w("LocationServiceImpl", "location error: $error")
            return Unit
        }
    }
}
