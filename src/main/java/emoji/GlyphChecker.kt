package emoji

import android.text.TextPaint

/** Asks a paint whether it can draw a sequence itself. */
class GlyphChecker {
    @JvmField
    val paint = TextPaint().apply { textSize = 10f }

    companion object {
        /** One reusable StringBuilder per thread for the checked text. */
        @JvmField
        val builderCache = ThreadLocal<StringBuilder>()
    }
}
