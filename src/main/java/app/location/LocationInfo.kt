package app.location

/**
 * A position fix reported to AppState under "location": latitude/longitude in degrees, altitude
 * in metres and the fix [quality] (0 or below: no fix). [bridge] carries what the base station
 * link is told with it: the fix source (the quality it reports) and the satellite count; a null
 * value there lets the receiver fall back to its default.
 */
class LocationInfo(
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var alt: Double = 0.0,
    var quality: Int = 0,
    var bridge: Bridge = Bridge()
) {
    class Bridge(
        var source: Int? = null,
        var helper: Int? = null,
        /** The horizontal accuracy of the fix in metres, where the source reports one (the phone's GPS). */
        var extra: Float? = null
    )

    override fun toString(): String =
        "LocationInfo(lat=$lat, lon=$lon, alt=$alt, quality=$quality, source=${bridge.source}, satellites=${bridge.helper})"
}
