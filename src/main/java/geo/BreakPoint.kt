package geo

import app.geo.LatLng2

/**
 * A point with height: x is the latitude, y the longitude (both in degrees, as in [LatLng2]) and z
 * the altitude in metres. Used for block corners, route points and the breakpoint where a
 * mission was interrupted.
 */
open class BreakPoint(x: Double, y: Double, @JvmField var z: Double) : LatLng2(x, y) {

    var altitude: Double
        get() = z
        set(value) {
            z = value
        }

    var alt: Double
        get() = z
        set(value) {
            z = value
        }

    var height: Double
        get() = z
        set(value) {
            z = value
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BreakPoint) return false
        return super.equals(other) && z.compareTo(other.z) == 0
    }

    override fun hashCode(): Int = 31 * super.hashCode() + z.hashCode()

    override fun toString(): String = "BreakPoint(latitude=$x, longitude=$y, altitude=$z)"
}
