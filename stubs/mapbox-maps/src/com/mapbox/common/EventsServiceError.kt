// Stand-in for the Mapbox common SDK's EventsServiceError (the SDK is not served).
package com.mapbox.common

class EventsServiceError(val message: String) {
    override fun toString(): String = message
}
