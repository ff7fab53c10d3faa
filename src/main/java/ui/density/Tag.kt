package ui.density

import androidx.compose.ui.unit.Constraints

/** Reads a layout's packed constraints (Compose's Constraints value): the smallest width and height they allow. */
object Tag {
    @JvmStatic
    fun width(constraints: Long): Int = Constraints(constraints).minWidth

    @JvmStatic
    fun height(constraints: Long): Int = Constraints(constraints).minHeight
}
