package scrolling

/**
 * A scrollable node's link to the nested-scroll chain above it: before the node scrolls it offers
 * the delta to its parents, and afterwards it reports what it consumed and what is left.
 * Offsets are packed as in geometry.VectorFactory; [source] is the input kind (1 drag, 2 fling).
 */
interface ScrollDispatcher {
    /** Offers [available] to the parents first; returns the part they consumed. */
    fun dispatchPreScroll(source: Int, available: Long): Long

    /** Reports [consumed] by the node and the [available] rest; returns what the parents took of it. */
    fun dispatchPostScroll(consumed: Long, available: Long, source: Int): Long
}
