/*
 * Routes callbacks from map, location, telemetry and remote-controller sources to static handlers,
 * picking the handler by the mode number fixed at construction. The class holds no other state.
 * Several interface methods ignore mode and always call the same handler. applyGamma is the one
 * method that computes a value itself, converting between linear and sRGB-encoded numbers.
 */
package app.callbacks

import com.mapbox.bindgen.Expected
import com.mapbox.common.EventsServiceError
import com.mapbox.common.EventsServiceResponseCallback
import com.mapbox.common.FlushOperationResultCallback
import com.mapbox.common.TelemetryUtilsResponseCallback
import com.mapbox.common.location.AndroidLiveTrackingClient
import com.mapbox.common.location.BaseLiveTrackingClient
import com.mapbox.common.location.GoogleLiveTrackingClient
import com.mapbox.common.location.LocationClientStartStopCallback
import com.mapbox.common.location.LocationError
import com.mapbox.common.location.LocationServiceImpl
import com.mapbox.common.location.compat.LocationEngineImpl
import com.mapbox.maps.MapProvider
import com.mapbox.maps.module.telemetry.MapTelemetryImpl
import com.galbedex.rcsdk.common.callback.KeyListener
import app.blocks.AppState
import app.tracking.LiveCallback

class ValueDispatcher(val mode: Int) :
    ColorCurve,
    KeyListener<Any?>,
    LiveCallback,
    Expected.Transformer<Any?, Any?>,
    LocationClientStartStopCallback,
    GoogleLiveTrackingClient.Companion.ResolveSkipInvalidVersion,
    Expected.Action<Any?>,
    FlushOperationResultCallback,
    EventsServiceResponseCallback,
    TelemetryUtilsResponseCallback {
    /**
     * Both curves work on the magnitude and restore the sign with copySign, so negative inputs
     * mirror positive ones and 0 stays 0. Modes other than 2 and 3 return the input unchanged.
     */
    override fun applyGamma(linear: Double): Double {
        when (this.mode) {
            // sRGB encoding of a linear value
            2 -> {
                var abs: Double = if (linear < 0.0) Math.abs(linear) else linear
                val coeff: Double
                // Above the threshold this computes 1.055·x^(1/2.4) − 0.055, written as a division
                // by coeff; below it, x·12.92. Example: 0.5^0.41667 ≈ 0.7492, minus 0.05213 gives
                // 0.6971, and dividing by 0.94787 gives ≈ 0.7354.
                if (abs >= 0.0031308049535603718) {
                    abs = Math.pow(abs, 0.4166666666666667) - 0.05213270142180095
                    coeff = 0.9478672985781991
                } else {
                    coeff = 0.07739938080495357
                }
                return Math.copySign(abs / coeff, linear)
            }
            // sRGB decoding back to a linear value
            3 -> {
                val coeff: Double = 0.9478672985781991
                var abs: Double = if (linear < 0.0) Math.abs(linear) else linear
                // Inverse of mode 2: ((x + 0.055)/1.055)^2.4 at or above 0.04045, and x/12.92
                // below. Example: 0.5 gives 0.52607^2.4 ≈ 0.2140, and 0.04 gives ≈ 0.003096.
                if (abs >= 0.04045) {
                    abs = Math.pow((coeff * abs) + 0.05213270142180095, 2.4)
                } else {
                    abs *= 0.07739938080495357
                }
                return Math.copySign(abs, linear)
            }
            else -> return linear
        }
    }

    override fun invoke(p2: Any?): Any? {
        // Modes 6 and 10 use the Android and Google tracking clients, and any other mode uses
        // LocationServiceImpl; in every case the argument is cast to LocationError.
        when (this.mode) {
            6 -> {
                return AndroidLiveTrackingClient.onLocationError(p2 as LocationError)
            }
            10 -> {
                return GoogleLiveTrackingClient.onLocationError(p2 as LocationError)
            }
            else -> {
                return LocationServiceImpl.onLocationError(p2 as LocationError) }
        }
    }

    override fun onValueChange(p0: Any?, p1: Any?) {
        // p0 is ignored. The non-null cast throws when the value is null or not an Int; otherwise
        // the value is stored under the key rssi.
        val rssi = p1 as Int
        AppState.instance.put("rssi", rssi)
    }

    override fun run(p0: Expected<*, *>) {
        // Mode 13 calls for_ and every other mode calls if_, both with the same Expected.
        when (this.mode) {
            13 -> MapProvider.for_(p0)
            else -> MapProvider.if_(p0)
        }
    }

    /**
     * Ignores mode and always asks the Google client.
     */
    override fun invoke(): Boolean {
        return GoogleLiveTrackingClient.resolveSkipInvalidVersion()
    }

    override fun run(p0: EventsServiceError) {
        // Modes 15 and 16 call if_ and for_; every other mode calls new_.
        when (this.mode) {
            15 -> MapTelemetryImpl.if_(p0)
            16 -> MapTelemetryImpl.for_(p0)
            else -> MapTelemetryImpl.new_(p0)
        }
    }

    override fun run(p0: LocationError) {
        // Mode 7 reports a start result and every other mode a stop result, both with the same
        // error value.
        when (this.mode) {
            7 -> BaseLiveTrackingClient.onStartResult(p0)
            else -> BaseLiveTrackingClient.onStopResult(p0)
        }
    }

    /**
     * Ignores mode and casts the value to LocationError before passing it on.
     */
    override fun run(p0: Any?) {
        LocationEngineImpl.onLocationError(p0 as LocationError)
    }
}
