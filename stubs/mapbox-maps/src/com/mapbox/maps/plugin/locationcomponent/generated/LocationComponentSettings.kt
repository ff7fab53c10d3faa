// Stand-in for the Mapbox Maps SDK's LocationComponentSettings (the SDK is not served): the
// location puck's settings.
package com.mapbox.maps.plugin.locationcomponent.generated

class LocationComponentSettings {
    var enabled: Boolean = false
    var pulsingEnabled: Boolean = false
    var pulsingColor: Int = 0
    var pulsingMaxRadius: Float = 10f
}
