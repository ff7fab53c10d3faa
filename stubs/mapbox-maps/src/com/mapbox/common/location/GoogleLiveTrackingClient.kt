// Stand-in for the Mapbox common SDK's GoogleLiveTrackingClient (the SDK is not served): the
// members the app's merged callbacks call. Its error handlers log the error; [break_] answers
// whether an invalid Play-services version is skipped, which the stand-in never does.
package com.mapbox.common.location

import android.util.Log

abstract class GoogleLiveTrackingClient {
    companion object {
        /** Decides whether an invalid Play-services version is skipped. */
        fun interface ResolveSkipInvalidVersion {
            fun invoke(): Boolean
        }

        @JvmStatic
        fun else_(error: LocationError): Any? {
            Log.w("GoogleLiveTrackingClient", "location error: $error")
            return Unit
        }

        @JvmStatic
        fun break_(): Boolean = false
    }
}
