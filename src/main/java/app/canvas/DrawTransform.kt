package app.canvas

import androidx.compose.ui.geometry.Size
import app.render.CanvasOwner

/**
 * Moves and shrinks a draw context's area (Compose's DrawTransform): [inset] shifts the canvas by
 * (left, top) and takes left + right from the width and top + bottom from the height; the same
 * call with the insets negated undoes it.
 */
class DrawTransform(private val context: DrawContext) {
    val canvasHolder: CanvasOwner
        get() = context.canvasHolder

    fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        context.size = Size(context.size.width - (left + right), context.size.height - (top + bottom))
        context.canvasHolder.canvas().translate(left, top)
    }
}
