package app.size

import androidx.compose.ui.geometry.Size

/** The size [width] by [height]. */
fun sizeOf(width: Float, height: Float): Size = Size(width, height)
