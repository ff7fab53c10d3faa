package compat

/**
 * Creates platform typefaces; [variant] is the API path: 17 can create any numeric weight
 * (Typeface.create(family, weight, italic), API 28+), any other value maps weights to BOLD/NORMAL.
 */
class TypefaceFactory(@JvmField val variant: Int) {
    companion object {
        @JvmStatic
        fun forDevice(): TypefaceFactory =
            TypefaceFactory(if (android.os.Build.VERSION.SDK_INT >= 28) 17 else 0)
    }
}
