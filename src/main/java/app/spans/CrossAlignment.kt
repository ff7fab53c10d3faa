package app.spans

import androidx.compose.ui.unit.LayoutDirection

/** Aligns a child across a row's or column's main axis. */
fun interface CrossAlignment {
    /** The child's offset in a cross-axis gap of [space] pixels (the room left after the child). */
    fun position(space: Int, layoutDirection: LayoutDirection): Int
}
