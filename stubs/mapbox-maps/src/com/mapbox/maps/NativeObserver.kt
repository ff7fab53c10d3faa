// Stand-in for the Mapbox Maps SDK's NativeObserver (the SDK is not served): the one member the
// app's merged runnables call, which raises an error reported by the native side on the thread
// the runnable was posted to.
package com.mapbox.maps

class NativeObserver {
    companion object {
        @JvmStatic
        fun rethrowError(error: Exception) {
            throw error
        }
    }
}
