package app.node

import androidx.compose.ui.unit.LayoutDirection
import app.canvas.CanvasScope

/**
 * What a draw modifier draws in (Compose's layout-node draw scope): [canvasScope] is the canvas
 * and the area drawn into, [layoutDirection] the element's layout direction, and [drawContent]
 * draws what lies under the modifier ([content]).
 */
class DrawingScope(
    @JvmField val canvasScope: CanvasScope,
    val layoutDirection: LayoutDirection,
    private val content: () -> Unit,
) {
    fun drawContent() = content()
}
