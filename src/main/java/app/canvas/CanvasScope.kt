package app.canvas

import androidx.compose.ui.geometry.Size
import app.render.CanvasOwner

/**
 * The canvas side of a draw scope (Compose's CanvasDrawScope): the area drawn into, [size], and
 * the [drawContext] through which a draw modifier moves and shrinks it.
 */
class CanvasScope(canvasHolder: CanvasOwner, size: Size) {
    val drawContext: DrawContext = DrawContext(canvasHolder, size)

    val size: Size
        get() = drawContext.size
}
