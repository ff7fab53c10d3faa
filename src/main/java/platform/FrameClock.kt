package platform

/** A frame clock whose pending frames wait in [callbacks], guarded by [lock]. */
class FrameClock {
    @JvmField val lock = Any()
    @JvmField val callbacks: MutableList<PendingFrame> = ArrayList()

    /** Queues [frame] for the next [sendFrame]. */
    fun post(frame: PendingFrame) {
        synchronized(lock) { callbacks.add(frame) }
    }

    /** Runs every queued frame once with [frameTimeNanos]. */
    fun sendFrame(frameTimeNanos: Long) {
        val frames = synchronized(lock) {
            val copy = ArrayList(callbacks)
            callbacks.clear()
            copy
        }
        for (frame in frames) frame.doFrame(frameTimeNanos)
    }
}
