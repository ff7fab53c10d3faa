package compose.draw

import compose.nodes.DrawSource

/** Something that draws the content of the [DrawSource] attached to it. */
interface DrawTarget {
    fun attach(source: DrawSource)
}
