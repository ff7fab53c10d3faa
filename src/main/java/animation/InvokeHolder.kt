package animation

import app.functions.Transformer

/**
 * An animation from [initialValue] to [targetValue]: [animationSpec] is applied to [converter] to
 * get the [VectorizedSpec] that gives values and velocities; past its duration the value is the
 * target and the velocity the end velocity.
 */
class InvokeHolder(
    animationSpec: Transformer,
    @JvmField val converter: Any?,
    @JvmField val initialValue: Float?,
    @JvmField val targetValue: Float?,
    initialVelocity: VelocityVector
) : AnimationSpec {
    private val spec: VectorizedSpec = animationSpec.invoke(converter) as VectorizedSpec

    private val initialVelocity: VelocityVector = initialVelocity.copy()

    private val durationNanos: Long by lazy { spec.durationNanos(initialValue, targetValue, this.initialVelocity) }

    private val endVelocity: VelocityVector by lazy {
        spec.velocityAt(durationNanos, initialValue, targetValue, this.initialVelocity)
    }

    override fun isInfinite(): Boolean = spec.isInfinite()

    override fun duration(): Long = durationNanos

    override fun valueAt(playTime: Long): Float? =
        if (!isFinishedAt(playTime)) spec.valueAt(playTime, initialValue, targetValue, initialVelocity) else targetValue

    override fun velocityAt(playTime: Long): VelocityVector =
        if (!isFinishedAt(playTime)) spec.velocityAt(playTime, initialValue, targetValue, initialVelocity) else endVelocity

    override fun isFinishedAt(playTime: Long): Boolean = playTime >= duration()

    override fun timeline(): Any? = converter

    override fun value(): Float? = targetValue
}
