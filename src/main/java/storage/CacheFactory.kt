package storage

/** Computes a cache entry by running the computation its [CacheKey] carries. */
class CacheFactory : (CacheKey) -> Any? {
    override fun invoke(key: CacheKey): Any? = key.computation()
}
