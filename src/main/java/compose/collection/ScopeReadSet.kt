package compose.collection

/** The values one scope read, each with the snapshot token it was read in. */
class ScopeReadSet {
    val tokens: MutableMap<Any?, Int> = LinkedHashMap()
}
