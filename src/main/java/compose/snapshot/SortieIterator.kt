package compose.snapshot

import compose.collection.ScopeReadSet

/**
 * Watches which state a scope reads while it runs: every read is recorded under [lock] into the
 * scope map being observed ([currentMap]).
 */
interface SortieIterator {
    val lock: Any
    val currentMap: ScopeMap?

    /** The reads of one observed function, by scope; [currentScope] is the scope running now. */
    interface ScopeMap {
        val currentScope: Any?
        val currentToken: Int
        var currentReads: ScopeReadSet?
        val readsByScope: MutableMap<Any, ScopeReadSet>

        /** Records that [scope] read [value] in the snapshot numbered [token]. */
        fun recordRead(value: Any?, token: Int, scope: Any, reads: ScopeReadSet)
    }
}
