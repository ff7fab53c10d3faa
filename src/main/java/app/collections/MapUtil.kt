package app.collections

object MapUtil {
    /** The value for key; throws if the map has no such key. */
    @JvmStatic
    fun <K, V> getValue(key: K, map: Map<K, V>): V {
        val value = map[key]
        if (value == null && !map.containsKey(key)) {
            throw NoSuchElementException("Key $key is missing in the map.")
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    /** A read-only map of [pairs], in their order; a later pair's value wins for a repeated key. */
    @JvmStatic
    fun <K, V> mapOf(pairs: Array<out Pair<K, V>>): Map<K, V> = kotlin.collections.mapOf(*pairs)

    @JvmStatic
    fun <K, V> mutableCopy(map: Map<out K, V>): LinkedHashMap<K, V> = LinkedHashMap(map)

    /** A read-only map holding the one entry of [pair]. */
    @JvmStatic
    fun <K, V> singletonMap(pair: Pair<K, V>): Map<K, V> = java.util.Collections.singletonMap(pair.first, pair.second)

    @JvmStatic
    fun <T> toSet(iterable: Iterable<T>): Set<T> = LinkedHashSet<T>().apply { iterable.forEach { add(it) } }
}
