package runtime

import collection.TrackedSet

/** A composition's record of which recompose scopes read which values ([entries]). */
class ObservationMap {
    @JvmField
    val entries = TrackedSet()

    /** Records that [scope] read [value]. */
    fun add(value: Any?, scope: Any) = entries.add(value, scope)

    /** Forgets that [scope] read [value]. */
    fun removeScope(value: Any?, scope: Any) = entries.removeScope(value, scope)

    /** Forgets [value] for every scope. */
    fun removeKey(value: Any?) = entries.removeKey(value)
}
