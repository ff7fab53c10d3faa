package pointer

/**
 * One pointer's move between two events: positions are packed offsets (geometry.VectorFactory);
 * a consumed change is not used again by other handlers.
 */
class PointerChange(
    @JvmField val id: Long,
    @JvmField val uptimeMillis: Long,
    @JvmField val position: Long,
    @JvmField val previousPosition: Long,
) {
    @JvmField var isConsumed = false

    fun consume() {
        isConsumed = true
    }
}
