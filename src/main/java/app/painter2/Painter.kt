package app.painter2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.LayoutDirection
import app.node.DrawingScope
import app.remote.NaviInsertAdapter

/**
 * Something that draws itself into a draw area (Compose's Painter), as PainterModifier draws it:
 * its own size ([intrinsicSize], Size.Unspecified when it has none), the opacity, colour filter and
 * layout direction last given to it, and the drawing ([onDraw]). [applyAlpha] and
 * [applyColorFilter] tell it of a new opacity or filter before the next draw and return whether it
 * applies it itself (by default it does not). The tree's other painter base, Field (BitmapPainter),
 * packs its size in a long and draws on a Canvas2.
 */
abstract class Painter {
    abstract val intrinsicSize: Size

    var alpha: Float = 1.0f

    var colorFilter: NaviInsertAdapter? = null

    var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    open fun applyAlpha(alpha: Float): Boolean = false

    open fun applyColorFilter(colorFilter: NaviInsertAdapter?): Boolean = false

    abstract fun onDraw(scope: DrawingScope)
}
