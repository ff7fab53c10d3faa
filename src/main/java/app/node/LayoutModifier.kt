package app.node

import androidx.compose.ui.unit.Constraints
import app.layout.CalcTask
import layout.MeasureResult
import node.MeasureScope

/**
 * A modifier node that measures and places its element's content, in Kotlin with Compose's
 * Constraints (PainterModifier): [measure] measures [measurable] within [constraints] and returns
 * the size taken and the placement, built by MeasureScope.layout. The Java layout modifiers
 * implement node.LayoutModifier, which takes the constraints packed in a long.
 */
interface LayoutModifier {
    fun MeasureScope.measure(measurable: CalcTask, constraints: Constraints): MeasureResult
}
