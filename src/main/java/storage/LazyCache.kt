package storage

import java.util.concurrent.ConcurrentMap

/**
 * A cache that may hold null values: each key's value is computed once by [compute], under the
 * lock of [storageManager], and kept in [map].
 */
class LazyCache(
    @JvmField val storageManager: StorageManager,
    private val map: ConcurrentMap<Any?, Any>,
    private val compute: (CacheKey) -> Any?,
    @JvmField val mode: Int
) : (CacheKey) -> Any? {
    override fun invoke(key: CacheKey): Any? {
        map[key.key]?.let { return unwrap(it) }
        return synchronized(storageManager.lock) {
            map[key.key]?.let { return@synchronized unwrap(it) }
            val value = compute(key)
            map[key.key] = value ?: NULL_VALUE
            value
        }
    }

    private fun unwrap(stored: Any): Any? = if (stored === NULL_VALUE) null else stored

    companion object {
        private val NULL_VALUE = Any()

        /** Reports that a value that must not be null was null (check [code]) by throwing. */
        @JvmStatic
        fun reportNull(code: Int) {
            throw NullPointerException("A value that must not be null was null (check $code)")
        }
    }
}
