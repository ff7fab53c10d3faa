package app.canvas

import androidx.compose.ui.geometry.Size
import app.render.CanvasOwner

/** A draw scope's state: the canvas drawn on, the size of the area drawn into, and the [transform] that changes both. */
class DrawContext(@JvmField val canvasHolder: CanvasOwner, var size: Size) {
    val transform: DrawTransform = DrawTransform(this)
}
