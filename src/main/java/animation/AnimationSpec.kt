package animation

/** An animation from a start to a target value, asked for its value and velocity at a play time (ns). */
interface AnimationSpec {
    /** Whether it never ends (it then runs on the infinite-animation path). */
    fun isInfinite(): Boolean

    /** Play time (ns) at which it ends. */
    fun duration(): Long

    fun valueAt(playTime: Long): Float?

    fun velocityAt(playTime: Long): VelocityVector

    fun isFinishedAt(playTime: Long): Boolean

    /** The converter between the value and its vector form. */
    fun timeline(): Any?

    /** The target value. */
    fun value(): Float?
}
