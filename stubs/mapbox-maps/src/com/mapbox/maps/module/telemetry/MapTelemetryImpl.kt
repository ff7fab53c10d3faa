// Stand-in for the Mapbox Maps SDK's MapTelemetryImpl (the SDK is not served): the events-service
// result handlers the app's merged callbacks call, which log the error.
package com.mapbox.maps.module.telemetry

import android.util.Log
import com.mapbox.common.EventsServiceError

object MapTelemetryImpl {
    @JvmStatic
    fun if_(error: EventsServiceError) {
        Log.w("MapTelemetryImpl", "events service: $error")
    }

    @JvmStatic
    fun for_(error: EventsServiceError) {
        Log.w("MapTelemetryImpl", "events service: $error")
    }

    @JvmStatic
    fun new_(error: EventsServiceError) {
        Log.w("MapTelemetryImpl", "events service: $error")
    }
}
