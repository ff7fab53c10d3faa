/*
 * One stateless object answers every query as an empty map would: no keys, no entries and null for
 * any lookup.
 */
package app.collections

/** The shared empty read-only map (e.g. a layout without alignment lines). */
object EmptyHolder : Map<Any?, Nothing>, java.io.Serializable {

    @JvmField
    val instance: EmptyHolder = this

    @JvmField
    val empty: EmptyHolder = this

    override val size: Int get() = 0
    override val keys: Set<Any?> get() = emptySet()
    override val values: Collection<Nothing> get() = EmptyList.INSTANCE
    override val entries: Set<Map.Entry<Any?, Nothing>> get() = emptySet()
    override fun isEmpty(): Boolean = true
    override fun containsKey(key: Any?): Boolean = false
    override fun containsValue(value: Nothing): Boolean = false
    override fun get(key: Any?): Nothing? = null
    /**
     * Equal to any empty Map, whatever its class; hashCode 0 matches the sum-of-entry-hashes rule
     * for a map without entries.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()
    override fun hashCode(): Int = 0
    override fun toString(): String = "{}"
}
