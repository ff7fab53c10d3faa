package platform

/** Touch settings of the platform a node runs on: the fastest fling, in pixels per second. */
class ViewConfiguration(private val maxFlingVelocity: Float) {
    fun maximumFlingVelocity(): Float = maxFlingVelocity
}
