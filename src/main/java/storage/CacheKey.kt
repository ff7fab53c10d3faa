package storage

/** A cache key together with the [computation] that gives its value on a miss; equal by [key] only. */
class CacheKey(@JvmField val key: Any?, @JvmField val computation: () -> Any?) {
    override fun equals(other: Any?): Boolean = other is CacheKey && other.key == key

    override fun hashCode(): Int = key.hashCode()
}
