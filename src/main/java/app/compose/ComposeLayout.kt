package app.compose

import androidx.compose.ui.unit.LayoutDirection

/** The scope a layout measures in: its density and layout direction. */
interface ComposeLayout {
    val layoutDirection: LayoutDirection

    /** [dp] converted to whole pixels. */
    fun measure(dp: Float): Int
}
