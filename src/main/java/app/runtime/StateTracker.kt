package app.runtime

/** Owner that tells whether a tracked state (or none) matches the entry at an index. */
interface StateTracker {
    fun matches(state: TrackedState?, index: Int): Boolean
}
