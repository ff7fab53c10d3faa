package app.geo

/**
 * A map point: x is the latitude and y the longitude, in degrees. The same values are readable
 * and writable as latitude/longitude and lat/lng. Route points (markers, track points) extend it.
 */
open class LatLng2(@JvmField var x: Double, @JvmField var y: Double) {

    var latitude: Double
        get() = x
        set(value) {
            x = value
        }

    var longitude: Double
        get() = y
        set(value) {
            y = value
        }

    var lat: Double
        get() = x
        set(value) {
            x = value
        }

    var lng: Double
        get() = y
        set(value) {
            y = value
        }

    var lon: Double
        get() = y
        set(value) {
            y = value
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LatLng2) return false
        return x.compareTo(other.x) == 0 && y.compareTo(other.y) == 0
    }

    override fun hashCode(): Int = 31 * x.hashCode() + y.hashCode()

    override fun toString(): String = "LatLng2(latitude=$x, longitude=$y)"
}
