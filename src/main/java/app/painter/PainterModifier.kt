/*
 * Sizes and draws a Painter for a layout node. measure derives constraints from the painter's
 * intrinsic size, scaled by contentScale, when intrinsic sizing is requested or a bound is open,
 * then measures the child and places it at the origin through LayerAction. draw scales the painter
 * into the current area, offsets it by the alignment biases, syncs alpha, color filter and layout
 * direction into the painter, draws it inside an inset, and undoes the translate and inset before
 * drawing the content.
 */
package app.painter

import app.canvas.DrawTransform
import app.constraints.constrainHeight
import app.constraints.constrainWidth
import androidx.compose.ui.BiasAlignment as Alignment
import app.core2.ModifierNode
import androidx.compose.ui.geometry.Size
import app.remote.NaviInsertAdapter
import media.MediaTypeParser.Companion.packSize as intSizeOf
import app.layout.CalcTask
import androidx.compose.ui.layout.ContentScale
import layout.MeasureResult as RouteEditor
import androidx.compose.ui.layout.times
import app.node.DrawModifier
import app.node.DrawingScope
import app.node.LayoutModifier
import node.MeasureScope
import media.MediaTypeParser.Companion.packSize as intOffsetOf
import app.painter2.Painter
import app.render.CanvasOwner
import app.size.sizeOf
import kotlin.math.roundToInt
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection

/**
 * The painter receives alpha, colorFilter and layoutDirection from this node during draw, and only
 * when they differ from what it already holds.
 */
class PainterModifier(
    var painter: Painter,
    var sizeToIntrinsics: Boolean,
    var alignment: Alignment,
    var contentScale: ContentScale,
    var alpha: Float,
    var colorFilter: NaviInsertAdapter?
) : ModifierNode(), LayoutModifier, DrawModifier {

    override fun MeasureScope.measure(
        measurable: CalcTask,
        constraints: Constraints
    ): RouteEditor {
        // Bounded means both maximums are finite; fixed means min equals max on both axes.
        val hasBoundedDimens = constraints.hasBoundedWidth && constraints.hasBoundedHeight
        val hasFixedDimens = constraints.maxWidth == constraints.minWidth &&
                constraints.maxHeight == constraints.minHeight

        // The intrinsic path runs when (intrinsic sizing with a known size, or some bound is open)
        // and the size is not fixed, so fixed constraints always take the else branch.
        val measureConstraints =
            if (((sizeToIntrinsics && painter.intrinsicSize != Size.Unspecified) || !hasBoundedDimens) && !hasFixedDimens) {
                val intrinsicSize = painter.intrinsicSize
                // A missing or infinite intrinsic side falls back to the incoming minimum, so it
                // adds nothing beyond the constraint.
                val intrinsicWidth = if (intrinsicSize.hasSpecifiedAndFiniteWidth()) {
                    intrinsicSize.width.roundToInt()
                } else {
                    constraints.minWidth
                }
                val intrinsicHeight = if (intrinsicSize.hasSpecifiedAndFiniteHeight()) {
                    intrinsicSize.height.roundToInt()
                } else {
                    constraints.minHeight
                }
                // Clamped into the incoming range, so intrinsic 300x200 under a 150x150 maximum
                // becomes 150x150.
                var constraintSize = sizeOf(
                    constrainWidth(intrinsicWidth, constraints).toFloat(),
                    constrainHeight(intrinsicHeight, constraints).toFloat()
                )
                if (sizeToIntrinsics && painter.intrinsicSize != Size.Unspecified) {
                    // Scale the painter's own size into the constrained area
                    val srcSize = sizeOf(
                        if (!painter.intrinsicSize.hasSpecifiedAndFiniteWidth()) constraintSize.width else painter.intrinsicSize.width,
                        if (!painter.intrinsicSize.hasSpecifiedAndFiniteHeight()) constraintSize.height else painter.intrinsicSize.height
                    )
                    // A zero side gives Size.Zero without calling computeScaleFactor. Example:
                    // source 300x200 into 150x150 with ContentScale.Fit takes the factor min(0.5,
                    // 0.75) = 0.5, giving 150x100.
                    constraintSize = if (constraintSize.width == 0.0f || constraintSize.height == 0.0f) {
                        Size.Zero
                    } else {
                        srcSize * contentScale.computeScaleFactor(srcSize, constraintSize)
                    }
                }
                // Only the minimums change, so 150x100 becomes min 150x100 while the incoming
                // maximums stay as they were.
                constraints.copy(
                    minWidth = constrainWidth(constraintSize.width.roundToInt(), constraints),
                    minHeight = constrainHeight(constraintSize.height.roundToInt(), constraints)
                )
            } else {
                // Otherwise the content takes the full incoming maximum size.
                constraints.copy(
                    minWidth = constraints.maxWidth,
                    minHeight = constraints.maxHeight
                )
            }

        val placeable = measurable.measure(measureConstraints)
        // LayerAction kind 0 attaches the placeable at (0, 0).
        return layout(placeable.width, placeable.height, emptyMap(), LayerAction(placeable, 0))
    }

    override fun DrawingScope.draw() {
        val intrinsicSize = painter.intrinsicSize
        val drawScope = canvasScope
        // Unknown intrinsic sides take the draw area's size, so a painter without intrinsics is
        // scaled as if it already filled the area.
        val srcSize = sizeOf(
            if (intrinsicSize.hasSpecifiedAndFiniteWidth()) intrinsicSize.width else drawScope.size.width,
            if (intrinsicSize.hasSpecifiedAndFiniteHeight()) intrinsicSize.height else drawScope.size.height
        )
        // The same zero-size rule as in measure keeps computeScaleFactor from getting an empty
        // destination.
        val scaledSize = if (drawScope.size.width == 0.0f || drawScope.size.height == 0.0f) {
            Size.Zero
        } else {
            srcSize * contentScale.computeScaleFactor(srcSize, drawScope.size)
        }

        // Bias alignment of the scaled content inside the draw area
        val contentSize = intSizeOf(scaledSize.width.roundToInt(), scaledSize.height.roundToInt())
        // Both sizes are packed into a Long with width in the high 32 bits and height in the low
        // 32 bits, as the shr 32 and mask reads below show.
        val spaceSize = intSizeOf(drawScope.size.width.roundToInt(), drawScope.size.height.roundToInt())
        val direction = layoutDirection
        // Half the free height, so an area of 300 with content of 100 gives 100.
        val centerY = ((spaceSize and 0xffffffffL).toInt() - (contentSize and 0xffffffffL).toInt()) / 2.0f
        val horizontalBias = alignment.horizontalBias
        val one = 1f
        // In right-to-left layouts the horizontal bias is mirrored. The offset is (bias + 1) times
        // half the free space, so bias -1 gives 0, 0 centers and 1 uses all the free space; free
        // width 200 with bias 0 gives x = 100.
        val x = ((if (direction != LayoutDirection.Ltr) horizontalBias * -1 else horizontalBias) + one) *
                (((spaceSize shr 32).toInt() - (contentSize shr 32).toInt()) / 2.0f)
        val y = (one + alignment.verticalBias) * centerY
        val offset = intOffsetOf(x.roundToInt(), y.roundToInt())
        // The offset is rounded and unpacked so the translate uses whole pixels, and the same dx
        // and dy undo it after drawing.
        val dx = (offset shr 32).toInt().toFloat()
        val dy = (offset and 0xffffffffL).toInt().toFloat()
        ((drawScope.drawContext.transform as DrawTransform).canvasHolder as CanvasOwner).canvas().translate(dx, dy)

        val currentPainter = painter
        val currentAlpha = this@PainterModifier.alpha
        val currentColorFilter = this@PainterModifier.colorFilter
        // applyAlpha runs only when the value differs from the one the painter holds, and the
        // stored alpha is updated after it; the color filter below follows the same rule.
        if (currentPainter.alpha != currentAlpha) {
            currentPainter.applyAlpha(currentAlpha)
            currentPainter.alpha = currentAlpha
        }
        if (currentPainter.colorFilter != currentColorFilter) {
            currentPainter.applyColorFilter(currentColorFilter)
            currentPainter.colorFilter = currentColorFilter
        }
        val drawDirection = layoutDirection
        if (currentPainter.layoutDirection != drawDirection) {
            currentPainter.layoutDirection = drawDirection
        }
        // Insetting the right and bottom by the leftover space shrinks the draw area to
        // scaledSize, so onDraw sees the scaled size at the translated origin.
        val insetRight = drawScope.size.width - scaledSize.width
        val insetBottom = drawScope.size.height - scaledSize.height
        (drawScope.drawContext.transform as DrawTransform).inset(0.0f, 0.0f, insetRight, insetBottom)
        // Nothing is drawn for zero alpha or an empty scaled size, but the inset and translate are
        // still undone below.
        if (currentAlpha > 0.0f && scaledSize.width > 0.0f && scaledSize.height > 0.0f) {
            currentPainter.onDraw(this)
        }
        (drawScope.drawContext.transform as DrawTransform).inset(-0.0f, -0.0f, -insetRight, -insetBottom)
        ((drawScope.drawContext.transform as DrawTransform).canvasHolder as CanvasOwner).canvas().translate(-dx, -dy)
        // The child content draws after both undo steps, so it is neither shifted nor inset.
        drawContent()
    }

    /**
     * True if this has a specified width per [Size.Unspecified] and is finite.
     */
    fun Size.hasSpecifiedAndFiniteWidth(): Boolean =
        this != Size.Unspecified && !width.isInfinite() && !width.isNaN()

    /**
     * Same check for height: Unspecified, infinite or NaN all count as not usable.
     */
    fun Size.hasSpecifiedAndFiniteHeight(): Boolean =
        this != Size.Unspecified && !height.isInfinite() && !height.isNaN()

    /**
     * contentScale is left out of this text.
     */
    override fun toString(): String =
        "PainterModifier(" +
                "painter=$painter, " +
                "sizeToIntrinsics=$sizeToIntrinsics, " +
                "alignment=$alignment, " +
                "alpha=$alpha, " +
                "colorFilter=$colorFilter)"
}
