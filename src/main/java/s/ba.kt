package s

import androidx.compose.ui.layout.LayoutCoordinates

/**
 * A node that asks its parents to bring it into view: [A] gives its layout coordinates, or null
 * while it is not placed.
 */
interface ba {
    fun A(): LayoutCoordinates?
}
