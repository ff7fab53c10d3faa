package semantics

/** A node's scroll position on one axis: current [value] and [maxValue], read when needed. */
class ScrollRange(
    @JvmField val value: () -> Float,
    @JvmField val maxValue: () -> Float,
    @JvmField val reverseScrolling: Boolean = false
)
