package storage

/**
 * Creates the cached values of lazily computed data. [debugText] names the manager in messages.
 * Memoized functions compute each key's value once; values are computed under the manager's lock.
 */
open class StorageManager(@JvmField val debugText: String) : Storage {
    override val lock: Any = Any()

    /** A function that computes [compute] once per key and then returns the stored value. */
    fun <K, V> createMemoizedFunction(compute: (K) -> V): (K) -> V {
        val cache = HashMap<K, Any?>()
        return { key: K ->
            synchronized(lock) {
                if (cache.containsKey(key)) {
                    @Suppress("UNCHECKED_CAST")
                    cache[key] as V
                } else {
                    val value = compute(key)
                    cache[key] = value
                    value
                }
            }
        }
    }

    /** The memoized form of [compute] (as [createMemoizedFunction]): each key's value is computed once. */
    fun <K, V> memoize(compute: (K) -> V): (K) -> V = createMemoizedFunction(compute)

    /** A value computed by [compute] on first use. */
    fun <T> memoize(compute: () -> T): () -> T {
        val value by lazy(lock) { compute() }
        return { value }
    }

    override fun toString(): String = "StorageManager@" + Integer.toHexString(hashCode()) + " (" + debugText + ")"
}
