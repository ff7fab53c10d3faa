package app.layout

import java.util.TreeSet

/** The nodes of a depth-sorted set, ordered by [comparator]. */
class ViewModelInitializer(comparator: TypeList) : TreeSet<NodeCoordinates>(comparator) {
    override fun toString(): String = super.toString()

    /** Holds the lazy layout's render call (written with the lazy layout in app.runtime). */
    companion object
}
