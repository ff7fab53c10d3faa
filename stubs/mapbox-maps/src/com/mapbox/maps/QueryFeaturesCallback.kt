// Stand-in for the Mapbox Maps SDK's QueryFeaturesCallback (the SDK is not served): takes the
// result of a rendered-features query.
package com.mapbox.maps

import com.mapbox.bindgen.Expected

fun interface QueryFeaturesCallback {
    fun run(features: Expected<*, *>)
}
