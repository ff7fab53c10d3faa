// Stand-in for the Mapbox common SDK's GoogleLiveTrackingClient (the SDK is not served): the
// members the app's merged callbacks call. Its error handlers log the error or hand it to the
// start/stop callback; [break_] answers whether an invalid Play-services version is skipped, which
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
        fun else_(error: LocationError): Any? {
            Log.w("GoogleLiveTrackingClient", "location error: $error")
            return Unit
        }

        @JvmStatic
        fun break_(): Boolean = false

        /** Starting or stopping updates failed: the callback gets the error. */
        @JvmStatic
        fun catch_(client: GoogleLiveTrackingClient?, callback: LocationClientStartStopCallback, e: Exception) {
            callback.run(LocationError(e.message ?: e.toString()))
        }

        /** Starting or stopping updates (as [mode] asked) failed: the callback gets the error. */
        @JvmStatic
        fun this_(callback: LocationClientStartStopCallback, client: GoogleLiveTrackingClient?, mode: BaseLiveTrackingClient.LifecycleMode, e: Exception) {
            callback.run(LocationError(e.message ?: e.toString()))
        }

        /** Starting updates succeeded: the callback gets no error. */
        @JvmStatic
        fun goto_(client: GoogleLiveTrackingClient?, callback: LocationClientStartStopCallback, result: Void?) {
            callback.run(null)
        }

        /** Stopping updates succeeded: the callback gets no error. */
        @JvmStatic
        fun case_(client: GoogleLiveTrackingClient?, callback: LocationClientStartStopCallback, result: Void?) {
            callback.run(null)
        }
    }
}
