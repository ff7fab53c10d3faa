package app.layout

/**
 * Orders layout nodes for the depth-sorted set: kind 1 puts shallower nodes first; nodes of the
 * same depth are told apart by their identity hash so that distinct nodes never compare equal.
 */
class TypeList(@JvmField val kind: Int) : Comparator<NodeCoordinates> {
    override fun compare(a: NodeCoordinates, b: NodeCoordinates): Int {
        val byDepth = a.depth.compareTo(b.depth)
        if (byDepth != 0) return byDepth
        return System.identityHashCode(a).compareTo(System.identityHashCode(b))
    }
}
