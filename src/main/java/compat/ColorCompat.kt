package compat

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour resources read the same way on every Android version. */
object ColorCompat {

    @JvmStatic
    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)
}
