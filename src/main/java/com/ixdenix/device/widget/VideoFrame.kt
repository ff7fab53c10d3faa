package com.ixdenix.device.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame the live video is shown in. Its theme ("light" or "dark") sets the colour shown around and
 * behind the picture.
 */
open class VideoFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var themeName: String = "dark"

    init {
        applyTheme()
    }

    /** The current theme name. */
    fun getThemeName(): String = themeName

    /** Switches between the "light" and the "dark" look; other names count as dark. */
    fun setTheme(theme: String) {
        themeName = theme
        applyTheme()
    }

    private fun applyTheme() {
        setBackgroundColor(if (themeName == "light") Color.WHITE else Color.BLACK)
    }
}
