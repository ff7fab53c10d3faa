/*
 * Draws one straight line along the top or left edge of the draw scope. size is the stroke width
 * in dp, and half of it is the line's offset from the edge, so the stroke's outer side lies flush
 * with that edge. Mode 0 draws horizontally and any other mode draws vertically.
 */
package app.ui3

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

class EdgeLineDrawer(val size: Float, val mode: Int, val color: Long) : (DrawScope) -> Unit {

    override fun invoke(canvas2: DrawScope) {
        when (mode) {
            0 -> {
                // Dp is converted with the scope's density; for example, size 2 at density 3 gives
                // a 6 px stroke centred at 3 px, covering 0 to 6.
                val strokeWidth = with(canvas2) { Dp(this@EdgeLineDrawer.size).toPx() }
                val center = androidx.compose.ui.geometry.Offset(
                    0.0f, with(canvas2) { Dp(
                        this@EdgeLineDrawer.size
                    ).toPx() } / 2.0f
                )
                val center2 = androidx.compose.ui.geometry.Offset(
                    canvas2.size.width, with(canvas2) { Dp(
                        this@EdgeLineDrawer.size
                    ).toPx() } / 2.0f
                )
                // The long is read as a packed Compose colour value, and butt caps keep the line
                // exactly as long as the scope, with no extension past its ends.
                canvas2.drawLine(Color(color.toULong()), center, center2, strokeWidth, StrokeCap.Butt, null, 1.0f, null, BlendMode.SrcOver)
            }
            else -> {
                // Same as mode 0 with the axes swapped: x stays at half the stroke width and y
                // runs from 0 to the full height.
                val strokeWidth = with(canvas2) { Dp(this@EdgeLineDrawer.size).toPx() }
                val center = androidx.compose.ui.geometry.Offset(
                    with(canvas2) { Dp(this@EdgeLineDrawer.size).toPx() } / 2.0f, 0.0f
                )
                val center2 = androidx.compose.ui.geometry.Offset(
                    with(canvas2) { Dp(this@EdgeLineDrawer.size).toPx() } / 2.0f, canvas2.size.height
                )
                canvas2.drawLine(Color(color.toULong()), center, center2, strokeWidth, StrokeCap.Butt, null, 1.0f, null, BlendMode.SrcOver)
            }
        }
    }
}
