package animation

/**
 * An animation spec bound to a value converter (what an animation spec given as a Transformer
 * returns for its converter): gives the value and velocity at a play time (ns) for a run from
 * [initialValue] to [targetValue] that starts with [initialVelocity].
 */
interface VectorizedSpec {
    fun isInfinite(): Boolean

    fun durationNanos(initialValue: Float?, targetValue: Float?, initialVelocity: VelocityVector): Long

    fun valueAt(playTime: Long, initialValue: Float?, targetValue: Float?, initialVelocity: VelocityVector): Float?

    fun velocityAt(playTime: Long, initialValue: Float?, targetValue: Float?, initialVelocity: VelocityVector): VelocityVector
}
