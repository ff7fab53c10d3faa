package h0

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.layout.LastBaseline
import layout.LayerNode

/**
 * The alignment lines of [alignmentLinesOwner]: [alignmentLineMap] maps each line to its
 * position in the owner's inner layer; [dirty] is set while they are out of date.
 */
abstract class AlignmentLines(@JvmField val alignmentLinesOwner: AlignmentLinesOwner) {
    @JvmField
    var dirty: Boolean = true

    @JvmField
    val alignmentLineMap: MutableMap<AlignmentLine, Int> = HashMap()

    /** The alignment lines that [layer] itself reports. */
    abstract fun alignmentLinesOf(layer: LayerNode): Map<AlignmentLine, Int>

    /** The position of [line] as [layer] reports it. */
    abstract fun positionOf(layer: LayerNode, line: AlignmentLine): Int

    companion object {
        /**
         * Adds [line] at [position] in [layer] to [lines]: the position is carried out through
         * the layers that wrap [layer] up to the owner's inner layer, a layer that reports the
         * line itself replacing it on the way. A line already held is merged with the new
         * position (the last baseline keeps the lower one, other lines the upper/left one).
         */
        @JvmStatic
        fun addAlignmentLine(lines: AlignmentLines, line: AlignmentLine, position: Int, layer: LayerNode) {
            var x = position
            var y = position
            var current = layer
            while (true) {
                x += current.x
                y += current.y
                current = current.wrapped!!
                if (current == lines.alignmentLinesOwner.innerLayer()) break
                if (line in lines.alignmentLinesOf(current)) {
                    val reported = lines.positionOf(current, line)
                    x = reported
                    y = reported
                }
            }
            val inContainer = if (line is HorizontalAlignmentLine) y else x
            val held = lines.alignmentLineMap[line]
            lines.alignmentLineMap[line] = when {
                held == null -> inContainer
                line == LastBaseline -> maxOf(held, inContainer)
                else -> minOf(held, inContainer)
            }
        }
    }
}
