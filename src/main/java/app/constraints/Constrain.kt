package app.constraints

import androidx.compose.ui.unit.Constraints

/** [width] clamped to the min and max width of [constraints]. */
fun constrainWidth(width: Int, constraints: Constraints): Int = width.coerceIn(constraints.minWidth, constraints.maxWidth)

/** [height] clamped to the min and max height of [constraints]. */
fun constrainHeight(height: Int, constraints: Constraints): Int = height.coerceIn(constraints.minHeight, constraints.maxHeight)
