// Stand-in for the Mapbox Maps SDK's SnapshotCompleteCallback (the SDK is not served): takes the
// result of a map snapshot.
package com.mapbox.maps

import com.mapbox.bindgen.Expected

fun interface SnapshotCompleteCallback {
    fun run(snapshot: Expected<*, *>)
}
