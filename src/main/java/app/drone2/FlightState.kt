package app.drone2

import blockedit.StatusResponse
import app.blocks.ui.BlockFragmentValueListener
import app.flow.ActivityCallback

/**
 * Mutable holder of flight values. Every field starts null, zero or false, and nothing here keeps
 * the fields consistent with each other.
 */
class FlightState {
    var altitude: Double = 0.0
    var armed: Boolean = false
    var battery: ActivityCallback? = null
    var currentLatLng: ((Double, Double, Double) -> Unit)? = null
    var distance: Double = 0.0
    var heading: Double = 0.0
    var homeLatLng: ((Double, Double, Double) -> Unit)? = null
    var modeName: String? = null
    var route: BlockFragmentValueListener? = null
    var speedValue: Double? = null
    var statusCode: Int = 0
    var telemetry: StatusResponse? = null
}
