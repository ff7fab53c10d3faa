package p

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * The measure policy of a Box whose children sit at its top start corner: the box is as large as
 * its largest child within the constraints (its minimum size when it has no children); with
 * [propagateMinConstraints] the children are measured with the box's minimum size too.
 */
class BoxMeasurePolicy(private val propagateMinConstraints: Boolean) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        if (measurables.isEmpty()) {
            return layout(constraints.minWidth, constraints.minHeight) {}
        }
        val childConstraints = if (propagateMinConstraints) constraints else constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(childConstraints) }
        val width = maxOf(constraints.minWidth, placeables.maxOf { it.width })
        val height = maxOf(constraints.minHeight, placeables.maxOf { it.height })
        return layout(width, height) {
            placeables.forEach { it.placeRelative(0, 0) }
        }
    }
}
