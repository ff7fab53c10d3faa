package app.scroll

/** The direction of a scrollable: [reversed] when scroll deltas run against the layout direction. */
interface ScrollDirection {
    val reversed: Boolean
}
