// Stand-in for the Mapbox common SDK's GoogleLiveTrackingClient (the SDK is not served): the
// members the app's merged callbacks call. Its error handlers log the error or hand it to the
// start/stop callback; [resolveSkipInvalidVersion] answers whether an invalid Play-services version is skipped, which
// the stand-in never does.
package com.mapbox.common.location

import android.util.Log

abstract class GoogleLiveTrackingClient {
    companion object {
        /** Decides whether an invalid Play-services version is skipped. */
        fun interface ResolveSkipInvalidVersion {
            fun invoke(): Boolean
        }

        @JvmStatic
        fun onLocationError(error: LocationError): Any? {
            Log.w("GoogleLiveTrackingClient", "location error: $error")
            return Unit
        }

        @JvmStatic
        fun resolveSkipInvalidVersion(): Boolean = false

        /** Starting or stopping updates failed: the callback gets the error. */
        @JvmStatic
        fun onStartStopFailure(client: GoogleLiveTrackingClient?, callback: LocationClientStartStopCallback, e: Exception) {
            callback.run(LocationError(e.message ?: e.toString()))
        }

        /** Starting or stopping updates (as [mode] asked) failed: the callback gets the error. */
        @JvmStatic
        fun onModeChangeFailure(callback: LocationClientStartStopCallback, client: GoogleLiveTrackingClient?, mode: BaseLiveTrackingClient.LifecycleMode, e: Exception) {
            callback.run(LocationError(e.message ?: e.toString()))
        }

        /** Starting updates succeeded: the callback gets no error. */
        @JvmStatic
        fun onStartSuccess(client: GoogleLiveTrackingClient?, callback: LocationClientStartStopCallback, result: Void?) {
            callback.run(null)
        }

        /** Stopping updates succeeded: the callback gets no error. */
        @JvmStatic
        fun onStopSuccess(client: GoogleLiveTrackingClient?, callback: LocationClientStartStopCallback, result: Void?) {
            callback.run(null)
        }
    }
}
