package app.fragment

/**
 * A waiting request to bring something into view: [source] gives its bounds now (an app.geometry
 * Bounds, or null when it has none), [target] is told (with Unit) once it is in view or dropped.
 */
class ScrollRequest(@JvmField val source: () -> Any?, @JvmField val target: Target) {
    /** The waiter of a request (the suspended caller that is resumed). */
    fun interface Target {
        fun emit(value: Unit)
    }
}
