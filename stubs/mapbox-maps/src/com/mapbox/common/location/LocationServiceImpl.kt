// Stand-in for the Mapbox common SDK's LocationServiceImpl (the SDK is not served): the error handler the
// app's merged callbacks call, which logs the error.
package com.mapbox.common.location

import android.util.Log

abstract class LocationServiceImpl {
    companion object {
        @JvmStatic
        fun onLocationError(error: LocationError): Any? {
            Log.w("LocationServiceImpl", "location error: $error")
            return Unit
        }

        /**
         * Told the new lifecycle [mode] of the tracking client named [name]; the stand-in has no
         * client registry, so it logs the change.
         */
        @JvmStatic
        fun onClientModeChanged(service: LocationServiceImpl, name: String, mode: BaseLiveTrackingClient.LifecycleMode): Any? {
            Log.d("LocationServiceImpl", "client $name is now $mode")
            return Unit
        }
    }
}
