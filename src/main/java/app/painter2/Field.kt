package app.painter2

import app.canvas.Canvas2
import app.remote.NaviInsertAdapter

/**
 * Something that can draw itself in a given area (Compose's Painter): with the opacity and color
 * filter it draws with, its own size, and the drawing itself.
 */
abstract class Field {
    /** The color filter the content is drawn with (null: none). */
    open var drawScope: NaviInsertAdapter? = null

    /** The opacity the content is drawn with, 0 to 1. */
    open var alpha: Float = 1.0f

    /** The content's own size, as a packed float size. */
    abstract fun getIntrinsicSize(): Long

    /** Draws the content on [scope]. */
    abstract fun optimizer(scope: Canvas2)
}
