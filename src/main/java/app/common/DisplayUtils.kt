package app.common

import android.content.Context

object DisplayUtils {
    /** dp -> px at the context's display density, rounded to the nearest pixel. */
    @JvmStatic
    fun dipToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
