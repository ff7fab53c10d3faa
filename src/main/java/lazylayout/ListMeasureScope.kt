package lazylayout

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import app.functions.Transformer

/** The measure scope a lazy list is measured in; [layoutScope] makes its measure result. */
class ListMeasureScope(scope: MeasureScope) {
    @JvmField
    val layoutScope = LayoutScope(scope)

    class LayoutScope(private val scope: MeasureScope) {
        /** A result of [width] x [height] with [alignmentLines], placing the children with [placement] (run on the placement scope). */
        fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, placement: Transformer): MeasureResult =
            scope.layout(width, height, alignmentLines as Map<AlignmentLine, Int>) { placement.invoke(this) }
    }
}
