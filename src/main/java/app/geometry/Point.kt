package app.geometry

/** A route point given by its two map coordinates; the route search projects it onto the plane. */
open class Point(@JvmField var x: Double, @JvmField var y: Double) {

    override fun equals(other: Any?): Boolean =
        other is Point && other.x == x && other.y == y

    override fun hashCode(): Int = 31 * x.hashCode() + y.hashCode()

    override fun toString(): String = "Point($x, $y)"
}
