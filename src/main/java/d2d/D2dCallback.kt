package d2d

/**
 * Events of the D2D (device-to-device) air link service: link up/down, the controller-side and
 * air-side signal levels, and the end of an air-unit pairing request.
 */
interface D2dCallback {
    fun onLinkConnectionChanged(connected: Boolean)

    fun onControllerSignalChanged(signal: Int)

    fun onAirSignalChanged(signal: Int)

    fun onPairAirDone(success: Boolean)
}
