package app.flight

/** The callback of a marker submission: the marker it belongs to and the case it handles. */
class MarkerCallback(val marker: FlightMarker, val kind: Int)
