package G4

import app.map.ColorDefaults

/**
 * The width of the edge line the block screens draw over the ring being edited ("edge",
 * "edge_b<i>"): the same width as the block outlines.
 */
object PathResult {
    @JvmField
    val HOLE: Float = ColorDefaults.lineWidth
}
