package unit

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth

/** Size clamping against packed Compose [Constraints] (their Long value). */
object ConstraintsUtil {
    /** [width] clamped to the constraints' min/max width. */
    @JvmStatic
    fun clampWidth(width: Int, constraints: Long): Int = Constraints(constraints).constrainWidth(width)

    /** [height] clamped to the constraints' min/max height. */
    @JvmStatic
    fun clampHeight(height: Int, constraints: Long): Int = Constraints(constraints).constrainHeight(height)
}
