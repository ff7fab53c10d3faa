package graph

/** Gives the neighbours of a node of a graph being walked (e.g. a class's supertypes). */
interface NeighborProvider {
    fun asIterable(current: Any?): Iterable<*>
}
