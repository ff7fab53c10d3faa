package frames

/** A frame callback that hands block the frame time divided by durationScale (1: real time). */
class LockContinuation(@JvmField val durationScale: Int, @JvmField val block: (Long) -> Any?) : (Long) -> Any? {
    override fun invoke(frameTimeNanos: Long): Any? = block(frameTimeNanos / durationScale)
}
