// Stand-in for the Mapbox common SDK's LocationError (the SDK is not served).
package com.mapbox.common.location

class LocationError(val message: String) {
    override fun toString(): String = message
}
