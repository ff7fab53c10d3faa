package typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat

/** Builds typefaces from fetched font files; [impl] is the implementation for this platform. */
object TypefaceSupport {
    @JvmField
    val impl = Impl()

    class Impl {
        /** The typeface of [fonts] in [style], or null when the files cannot be read. */
        fun create(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? =
            TypefaceCompat.createFromFontInfo(context, null, fonts, style)
    }
}
