// Stand-in for the Mapbox Maps SDK's DefaultLocationProvider (the SDK is not served): the member
// the app's merged runnables call, a retried request for location updates.
package com.mapbox.maps.plugin.locationcomponent

abstract class DefaultLocationProvider {
    abstract fun requestLocationUpdates()

    companion object {
        @JvmStatic
        fun retryLocationUpdates(provider: DefaultLocationProvider) {
            provider.requestLocationUpdates()
        }
    }
}
