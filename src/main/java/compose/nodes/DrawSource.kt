package compose.nodes

/** A node whose drawing a [compose.draw.DrawTarget] takes over once attached. */
interface DrawSource
