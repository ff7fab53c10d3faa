// Stand-in for the Mapbox Maps SDK's Snapshotter (the SDK is not served): keeps the result of the
// last snapshot it was handed.
package com.mapbox.maps

import com.mapbox.bindgen.Expected

class Snapshotter {
    /** The last snapshot result, null before the first one. */
    var lastSnapshot: Expected<*, *>? = null
        private set

    companion object {
        /** The snapshotter's own completion callback: records [result] on [snapshotter]. */
        @JvmStatic
        fun recordSnapshot(snapshotter: Snapshotter, result: Expected<*, *>) {
            snapshotter.lastSnapshot = result
        }
    }
}
