package semantics

/**
 * The semantics properties and actions of one node ([props], keyed by [SemanticProps] and
 * [SemanticActions] entries); iterating gives its entries in the order they were set.
 */
class SemanticConfig : Iterable<Map.Entry<Any, Any?>> {
    @JvmField
    val props: MutableMap<Any, Any?> = LinkedHashMap()

    /** Set when this configuration drops the properties of the nodes below its node. */
    @JvmField
    var isClearingSemantics: Boolean = false

    /** Set when the properties of the nodes below are merged into this configuration. */
    @JvmField
    var isMergingSemanticsOfDescendants: Boolean = false

    /** The value under [key]; a key that was never set throws. */
    fun require(key: Any): Any? {
        if (!props.containsKey(key)) throw IllegalStateException("Key not present: $key")
        return props[key]
    }

    override fun iterator(): Iterator<Map.Entry<Any, Any?>> = props.entries.iterator()
}
