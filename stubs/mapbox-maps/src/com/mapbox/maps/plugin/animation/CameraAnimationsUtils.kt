// Stand-in for the Mapbox Maps SDK's camera animation extensions (the SDK is not served): the
// stand-in map draws nothing, so a fly-to moves the camera to its end at once.
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView

/** Moves the camera of this map view to [cameraOptions] (the SDK animates it there). */
fun MapView.flyTo(cameraOptions: CameraOptions) {
    getMapboxMap().setCamera(cameraOptions)
}
