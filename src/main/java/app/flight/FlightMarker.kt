package app.flight

/** A marker placed through a controller: [controller] takes the marker's submissions. */
interface FlightMarker {
    val controller: MarkerController
}
