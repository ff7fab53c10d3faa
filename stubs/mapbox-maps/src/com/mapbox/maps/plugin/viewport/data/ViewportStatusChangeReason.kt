// Stand-in for the Mapbox Maps SDK's ViewportStatusChangeReason (the SDK is not served).
package com.mapbox.maps.plugin.viewport.data

class ViewportStatusChangeReason(val reason: String) {
    override fun toString(): String = reason
}
