package storage

/** A function from [K] to [V] whose values a [StorageManager] computes once per key. */
typealias Computable<K, V> = (K) -> V
