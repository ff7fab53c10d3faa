// Stand-in for the Mapbox common SDK's EventsServiceResponseCallback (the SDK is not served).
package com.mapbox.common

fun interface EventsServiceResponseCallback {
    fun run(error: EventsServiceError)
}
