package app.streams

/** A flow that always has a current [value]. */
interface StateFlow {
    val value: Any?
}
