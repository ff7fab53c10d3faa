// Stand-in for the Mapbox common SDK's TelemetryUtilsResponseCallback (the SDK is not served).
package com.mapbox.common

import com.mapbox.bindgen.Expected

fun interface TelemetryUtilsResponseCallback {
    fun run(result: Expected<*, *>)
}
