// Stand-in for the Mapbox common SDK's FlushOperationResultCallback (the SDK is not served).
package com.mapbox.common

import com.mapbox.bindgen.Expected

fun interface FlushOperationResultCallback {
    fun run(result: Expected<*, *>)
}
