package motion

/** A fling velocity in pixels per second on both axes. */
data class FlingSpeed(val x: Float, val y: Float) {
    companion object {
        @JvmField
        val Zero = FlingSpeed(0f, 0f)
    }
}
