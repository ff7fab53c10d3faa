// Stand-in for the Mapbox common SDK's LocationClientStartStopCallback (the SDK is not served):
// told the outcome of starting or stopping location updates.
package com.mapbox.common.location

fun interface LocationClientStartStopCallback {
    fun run(error: LocationError)
}
