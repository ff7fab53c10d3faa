package app.drone2

import blockedit.StatusResponse
import app.blocks.ui.BlockFragmentValueListener
import app.flow.ActivityCallback
import app.functions.Thunk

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

    // What the screens that open the panel hand it (block edit, block slice); the panel has no
    // button of its own that fires them yet.
    /** The pole radius in metres while a pole point is edited. */
    var radius: Double = 0.0
    /** Whether the altitude of the point may be edited. */
    var showAltitude: Boolean = true
    var onCancel: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onHeightChanged: ((Double) -> Unit)? = null
    var onSaved: (() -> Unit)? = null
    /** Removes the point being edited; the panel runs it once its delete dialog is confirmed. */
    var onDelete: (() -> Unit)? = null
    /** Confirms the point being edited (the work parameter screen's barrier points: removes it). */
    var onConfirm: Thunk? = null
}
