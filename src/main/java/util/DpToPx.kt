package util

import android.content.Context

/** [dp] in pixels on this context's screen density: 6 dp at density 2 gives 12. */
fun Context.dpToPx(dp: Float): Float = dp * resources.displayMetrics.density
