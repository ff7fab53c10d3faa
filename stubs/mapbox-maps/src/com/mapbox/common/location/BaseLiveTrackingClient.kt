// Stand-in for the Mapbox common SDK's BaseLiveTrackingClient (the SDK is not served): the
// start/stop result handlers the app's merged callbacks call, which log an error, and its
// lifecycle mode.
package com.mapbox.common.location

import android.util.Log

abstract class BaseLiveTrackingClient {
    /** Whether a tracking client's location updates are running. */
    enum class LifecycleMode {
        Started,
        Stopped,
    }

    companion object {
        /** Outcome of starting updates. */
        @JvmStatic
        fun onStartResult(error: LocationError) {
            Log.w("BaseLiveTrackingClient", "start failed: $error")
        }

        /** Outcome of stopping updates. */
        @JvmStatic
        fun onStopResult(error: LocationError) {
            Log.w("BaseLiveTrackingClient", "stop failed: $error")
        }
    }
}
