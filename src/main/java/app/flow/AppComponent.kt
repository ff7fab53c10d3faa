package app.flow

/**
 * Told where a moved point lies after each nudge: the offset from the origin it is moved from, in
 * degrees of latitude and longitude (MoveRoutePanel's route type).
 */
fun interface AppComponent {
    fun onPositionChanged(lat: Double, lng: Double)
}
