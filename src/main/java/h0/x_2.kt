package h0

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.layout.LastBaseline
import layout.LayerNode

/**
 * The alignment lines of [if_] (what Compose calls AlignmentLines): [goto_] maps each line to its
 * position in the owner's inner layer; [for_] is set while they are out of date.
 */
abstract class x_2(@JvmField val if_: l_2) {
    @JvmField
    var for_: Boolean = true

    @JvmField
    val goto_: MutableMap<AlignmentLine, Int> = HashMap()

    /** The alignment lines that [layer] itself reports. */
    abstract fun for_(layer: LayerNode): Map<AlignmentLine, Int>

    /** The position of [line] as [layer] reports it. */
    abstract fun new_(layer: LayerNode, line: AlignmentLine): Int

    companion object {
        /**
         * Adds [line] at [position] in [layer] to [lines]: the position is carried out through
         * the layers that wrap [layer] up to the owner's inner layer, a layer that reports the
         * line itself replacing it on the way. A line already held is merged with the new
         * position (the last baseline keeps the lower one, other lines the upper/left one).
         */
        @JvmStatic
        fun if_(lines: x_2, line: AlignmentLine, position: Int, layer: LayerNode) {
            var x = position
            var y = position
            var current = layer
            while (true) {
                x += current.x
                y += current.y
                current = current.wrapped!!
                if (current == lines.if_.new_()) break
                if (line in lines.for_(current)) {
                    val reported = lines.new_(current, line)
                    x = reported
                    y = reported
                }
            }
            val inContainer = if (line is HorizontalAlignmentLine) y else x
            val held = lines.goto_[line]
            lines.goto_[line] = when {
                held == null -> inContainer
                line == LastBaseline -> maxOf(held, inContainer)
                else -> minOf(held, inContainer)
            }
        }
    }
}
