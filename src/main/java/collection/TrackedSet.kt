package collection

/**
 * The values recompose scopes observe, each with the scopes that read it: a value stays in the set
 * while at least one scope still observes it.
 */
class TrackedSet {
    private val scopesByValue = HashMap<Any?, MutableSet<Any>>()

    /** Whether any scope still observes [value]. */
    operator fun contains(value: Any?): Boolean = scopesByValue.containsKey(value)

    /** Records that [scope] observes [value]. */
    fun add(value: Any?, scope: Any) {
        scopesByValue.getOrPut(value) { LinkedHashSet() }.add(scope)
    }

    /** Drops [scope] from the observers of [value]; a value left without observers leaves the set. */
    fun removeScope(value: Any?, scope: Any) {
        val scopes = scopesByValue[value] ?: return
        scopes.remove(scope)
        if (scopes.isEmpty()) scopesByValue.remove(value)
    }

    /** Drops [value] with all its observers. */
    fun removeKey(value: Any?) {
        scopesByValue.remove(value)
    }
}
