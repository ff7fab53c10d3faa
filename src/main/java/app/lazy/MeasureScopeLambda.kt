/*
 * Invoked with a main-axis size, a cross-axis size and a placement Transformer, and returns
 * whatever the measure scope's layout call produces.
 */
package app.lazy

import app.collections.EmptyHolder
import app.functions.TripleAction
import app.functions.Transformer
import kotlin.jvm.internal.Lambda
import lazylayout.ListMeasureScope
import unit.ConstraintsUtil

/**
 * Lays out the list with its size, plus the given offsets, clamped to the constraints.
 */
internal class MeasureScopeLambda (
    val measurer: ListMeasureScope,
    val offset: Long,
    val startOffset: Int,
    val crossAxisOffset: Int,
) : Lambda<Any?>(3), TripleAction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val mainAxisSize = (p1 as Number).toInt()
        val crossAxisSize = (p2 as Number).toInt()
        val placement = p3 as Transformer
        // Example: a main size of 100 with startOffset 8 gives 108, which is then clamped as the
        // width against offset.
        val width = ConstraintsUtil.clampWidth(mainAxisSize + startOffset, offset)
        val height = ConstraintsUtil.clampHeight(crossAxisSize + crossAxisOffset, offset)
        return measurer.layoutScope.layout(width, height, EmptyHolder, placement)
    }
}
