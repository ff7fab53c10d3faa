package app.db

/** A value recorded for a tracked scope. */
interface TrackedValue
