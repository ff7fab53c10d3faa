package app.runtime

/** A state that a StateTracker checks against its entries. */
interface TrackedState
