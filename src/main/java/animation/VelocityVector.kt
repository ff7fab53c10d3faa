package animation

/** The velocity of an animated value, one component per dimension. */
class VelocityVector(size: Int) {
    private val values = FloatArray(size)

    fun size(): Int = values.size

    fun get(index: Int): Float = values[index]

    fun put(value: Float, index: Int) {
        values[index] = value
    }

    fun copy(): VelocityVector {
        val copy = VelocityVector(values.size)
        values.copyInto(copy.values)
        return copy
    }
}
